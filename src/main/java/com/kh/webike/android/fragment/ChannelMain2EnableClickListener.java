package com.kh.webike.android.fragment;

import android.view.View;

/**
 * 实现内容: on点击时对应的动作<br>
 */
final class ChannelMain2EnableClickListener implements View.OnClickListener
{
    /**
     * 默认构造函数
     * @param channelMain2Fragment 上级对象
     */
    ChannelMain2EnableClickListener(ChannelMain2Fragment channelMain2Fragment)
    {
        fragment = channelMain2Fragment;
    }

    /**
     * Passing true to updateHeadTabs pairs with the channel page. The disable listener pairs false
     * with the participate page.
     */
    @Override
    public final void onClick(View v)
    {
        //按按钮
        fragment.updateHeadTabs(true);
        //切换数据；
        fragment.selectChannelPage();
    }


    /** 主界面*/
    final ChannelMain2Fragment fragment;

}
