/*
 * Runnable that sets the view's pull-refresh widget to its pull-up label; it needs only the view
 * given at construction.
 */
package com.kh.webike.android.view;

/**
 * 结束上拉加载
 */
final class RefreshAdapterRunnable implements Runnable
{
    final ActivitySendCommentFragmentView view;

    RefreshAdapterRunnable(ActivitySendCommentFragmentView view)
    {
        this.view = view;
    }

    public final void run()
    {
        view.pullRefreshView.showPullUpLabel();
    }
}
