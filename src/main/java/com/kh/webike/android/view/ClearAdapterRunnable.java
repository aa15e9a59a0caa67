/*
 * Runnable that switches the view's pull-refresh widget back to its pull label; it uses only the
 * view given at construction.
 */
package com.kh.webike.android.view;

/**
 * 结束下拉刷新
 */
final class ClearAdapterRunnable implements Runnable
{
    final ActivitySendCommentFragmentView view;

    ClearAdapterRunnable(ActivitySendCommentFragmentView view)
    {
        this.view = view;
    }

    public final void run()
    {
        view.pullRefreshView.showPullLabel();
    }
}
