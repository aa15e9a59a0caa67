package com.kh.webike.android.fragment;

/**
 * Function：开始刷新动作<br>
 */
final class ChannelMain2StartRunnable implements Runnable
{
    /**
     * 默认的构造函数
     * @param channelMain2Fragment 主界面
     */
    ChannelMain2StartRunnable(ChannelMain2Fragment channelMain2Fragment)
    {
        fragment = channelMain2Fragment;
    }

    /**
     * Wraps showPullLabel so it can be posted and run later, for example through a Handler.
     */
    @Override
    public final void run()
    {
        fragment.pullRefreshView.showPullLabel();
    }

    /** 主界面  */
    final ChannelMain2Fragment fragment;
}
