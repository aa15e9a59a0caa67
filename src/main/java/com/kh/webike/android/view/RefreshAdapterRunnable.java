package com.kh.webike.android.view;

/**
 * 刷新适配器Runnable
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
        view.pullRefreshView.refreshItems();
    }
}
