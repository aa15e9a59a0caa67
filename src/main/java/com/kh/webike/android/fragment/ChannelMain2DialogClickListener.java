/*
 * Handles a press on any dialog button the same way: the which argument is ignored, the dialog is
 * dismissed and the fragment's configuration page is opened, matching what cancelling does.
 */
package com.kh.webike.android.fragment;

import android.content.DialogInterface;

/**
 * 实现内容: 对话框按钮点击时对应的动作<br>
 */
final class ChannelMain2DialogClickListener implements DialogInterface.OnClickListener
{
    /**
     * 默认构造函数
     * @param channelMain2Fragment 上级对象
     */
    ChannelMain2DialogClickListener(ChannelMain2Fragment channelMain2Fragment)
    {
        fragment = channelMain2Fragment;
    }
    @Override
    public final void onClick(final DialogInterface dialog, final int which)
    {
        dialog.dismiss();
        fragment.openConfigurationPage();
    }

    /** 主界面*/
    final ChannelMain2Fragment fragment;

}
