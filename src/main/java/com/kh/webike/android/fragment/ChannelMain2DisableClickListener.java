package com.kh.webike.android.fragment;

import android.view.View;

/**
 * 实现内容: on点击时对应的动作<br>
 */
final class ChannelMain2DisableClickListener implements View.OnClickListener
{
    /**
     * 默认构造函数
     * @param channelMain2Fragment 上级对象
     */
    ChannelMain2DisableClickListener(ChannelMain2Fragment channelMain2Fragment)
    {
        fragment = channelMain2Fragment;
    }

    /**
     * Passing false to updateHeadTabs pairs with the participate page. Keep this pairing in step
     * with the enable listener.
     */
    @Override
    public final void onClick(View v)
    {
        //按按钮
        fragment.updateHeadTabs(false);
        //切换数据；
        fragment.selectParticipatePage();
    }


    /** 主界面*/
    final ChannelMain2Fragment fragment;

}
