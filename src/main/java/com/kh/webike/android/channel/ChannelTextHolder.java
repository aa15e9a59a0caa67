package com.kh.webike.android.channel;

import android.widget.TextView;

/**
 * Holds the title, date and count text views of one row; each starts null until assigned.
 */
final class ChannelTextHolder
{
    /**
     * 标题
     */
    protected TextView titleView = null;
    
    /**
     * 日期
     */
    protected TextView dateView = null;
    
    /**
     * 字数
     */
    protected TextView countView = null;
}
