/*
 * Holds the widgets of one channel row: its text container, the channel name view and the chat
 * time view, all null until assigned.
 */
package com.kh.webike.android.channel;

import android.widget.LinearLayout;
import android.widget.TextView;

final class ChannelRowHolder
{
    /**
     * 文字部份的容器
     */
    protected LinearLayout containerLayout = null;
    
    /**
     * 频道名称
     */
    protected TextView nameView = null;
    
    /**
     * 聊天时间
     */
    protected TextView timeView = null;
}
