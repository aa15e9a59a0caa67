/*
 * Runnable that calls showPullLabel on the club view's pull-to-refresh widget, so the thread that
 * runs it must be one that may touch Android views.
 */
package com.kh.webike.android.view;

/**
 * Starts the refresh indicator of the club list.
 */
final class ClubLoadStartTask implements Runnable
{
    final UserLoginThirdClubFragmentView view;
    
    ClubLoadStartTask(UserLoginThirdClubFragmentView v)
    {
     
        this.view=v;
    }
    
    /**
     * {@inheritDoc}
     * @see java.lang.Runnable#run()
     */
    @Override
    public final void run()
    {
        view.pullToRefreshView.showPullLabel();
    } // method run
}
