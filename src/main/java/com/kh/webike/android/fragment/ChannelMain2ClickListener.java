package com.kh.webike.android.fragment;

import android.view.View;

/**
 * 实现内容: on点击时对应的动作<br>
 */
final class ChannelMain2ClickListener implements View.OnClickListener
{
    /**
     * 默认构造函数
     * @param channelMain2Fragment 上级对象
     */
    ChannelMain2ClickListener(ChannelMain2Fragment channelMain2Fragment)
    {
        fragment = channelMain2Fragment;
    }

    /**
     * Every click opens the new-activity panel. The clicked view is not used.
     */
    @Override
    public final void onClick(final View v)
    {
        fragment.createNewActivity();
    }


    /** 主界面*/
    final ChannelMain2Fragment fragment;

}
