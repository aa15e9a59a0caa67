/*
 * Polls a ScrollView's vertical offset to tell when scrolling has stopped, using the static
 * ChannelMain2Fragment.currentState as the last seen offset. If the offset is unchanged, refresh
 * is re-enabled and the background refilled. Otherwise the new offset is stored, refresh is
 * disabled and the check is posted again after 5 ms.
 */
package com.kh.webike.android.fragment;

import android.os.Handler;
import android.os.Message;
import android.widget.ScrollView;

/**
 * Function：检测ScrollView是否停止滚动的Handler <br>
 */
final class ScrollCheckHandler extends Handler
{
    @Override
    public final void handleMessage(final Message msg)
    {
        ScrollView scrollView = (ScrollView) msg.obj;
        int newState = scrollView.getScrollY();
        ChannelMain2Fragment fragment = ChannelMain2Fragment.getInstance();
        // Example: two checks reading offset 120 then 120 mean the view is at rest, while 120 then
        // 140 stores 140 and schedules another check.
        if (newState == ChannelMain2Fragment.currentState)
        {
            fragment.setRefreshEnabled(true);
            //调整背景图；

            ChannelMain2Fragment.instance.fillBackground();

        }
        else
        {
            // 仍在滚动，稍后再次检测
            ChannelMain2Fragment.currentState = newState;
            Message m = new Message();
            m.obj = scrollView;
            fragment.setRefreshEnabled(false);
            ChannelMain2Fragment.uiHandler.sendMessageDelayed(m, 5);

        }
        super.handleMessage(msg);
    }
}
