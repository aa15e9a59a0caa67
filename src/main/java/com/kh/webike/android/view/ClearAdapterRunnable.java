package com.kh.webike.android.view;

/**
 * 清空 数据适配器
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
        view.pullRefreshView.clearItems();
    }
}
