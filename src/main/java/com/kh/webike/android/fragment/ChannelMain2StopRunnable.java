package com.kh.webike.android.fragment;

/**
 * Function：结束刷新动作<br>
 */
final class ChannelMain2StopRunnable implements Runnable
{
    /**
     * 默认的构造函数
     * @param channelMain2Fragment 主界面
     */
    ChannelMain2StopRunnable(ChannelMain2Fragment channelMain2Fragment)
    {
        fragment = channelMain2Fragment;
    }

    /**
     * Wraps showPullUpLabel so it can be posted and run later, for example through a Handler.
     */
    @Override
    public final void run()
    {
        fragment.pullRefreshView.showPullUpLabel();
    }

    /** 主界面  */
    final ChannelMain2Fragment fragment;
}
