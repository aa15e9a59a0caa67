/*
 * When a touch on the watched view ends, queues a message carrying fragment.scrollView in obj on
 * the static uiHandler after 5 ms. That obj is the form ScrollCheckHandler reads to start polling
 * whether scrolling has stopped.
 */
package com.kh.webike.android.fragment;

import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

/**
 * 实现内容: 触摸时对应的动作<br>
 */
final class ChannelMain2TouchListener implements View.OnTouchListener
{
    /**
     * 默认构造函数
     * @param channelMain2Fragment 上级对象
     */
    ChannelMain2TouchListener(ChannelMain2Fragment channelMain2Fragment)
    {
        fragment = channelMain2Fragment;
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent me)
    {
        // 如果是松手
        if (me.getAction() == MotionEvent.ACTION_UP)
        {
            // 开始检测
            Message msg = new Message();
            // 把ScrollView设为检测参数
            msg.obj = fragment.scrollView;
            // 添加到Handler
            ChannelMain2Fragment.uiHandler.sendMessageDelayed(msg, 5L);
        }
        // Returning false leaves the event unconsumed, so the view still receives and handles the
        // touch as usual.
        return false;
    }

    /** 主界面*/
    final ChannelMain2Fragment fragment;

}
