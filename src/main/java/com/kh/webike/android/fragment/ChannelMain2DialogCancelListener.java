/*
 * On cancel, dismisses the dialog and opens the fragment's configuration page, the same result as
 * pressing a button in ChannelMain2DialogClickListener.
 */
package com.kh.webike.android.fragment;

import android.content.DialogInterface;

/**
 * 实现内容: 对话框取消时对应的动作<br>
 */
final class ChannelMain2DialogCancelListener implements DialogInterface.OnCancelListener
{
    /**
     * 默认构造函数
     * @param channelMain2Fragment 上级对象
     */
    ChannelMain2DialogCancelListener(ChannelMain2Fragment channelMain2Fragment)
    {
        fragment = channelMain2Fragment;
    }

    @Override
    public final void onCancel(final DialogInterface dialog)
    {
        dialog.dismiss();
        fragment.openConfigurationPage();
    }

    /** 主界面*/
    final ChannelMain2Fragment fragment;

}
