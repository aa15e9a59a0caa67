/*
 * Runnable that calls showPullUpLabel on the club view's pull-to-refresh widget, so the thread
 * that runs it must be one that may touch Android views.
 */
package com.kh.webike.android.view;

/**
 * Stops the refresh indicator of the club list.
 */
final class ClubLoadStopTask implements Runnable
{
    final UserLoginThirdClubFragmentView view;
    
    ClubLoadStopTask(UserLoginThirdClubFragmentView v)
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
        view.pullToRefreshView.showPullUpLabel();
    } // method run
}
