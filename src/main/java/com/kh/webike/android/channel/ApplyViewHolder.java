/*
 * Holds the widgets of one request row: texts for channel, date, message and status, plus the
 * approve, reject and ignore buttons. Listeners and ApplyRunnable carry an instance so
 * applyDealResult can update that same row after a reply.
 */
package com.kh.webike.android.channel;

import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ApplyViewHolder
{
    /**
     * 根元素
     */
    protected LinearLayout rootLayout = null;
    
    /**
     * 所属频道
     */
    protected TextView nameView = null;
    
    /**
     * 请求日期
     */
    protected TextView dateView = null;
    
    /**
     * 留言内容
     */
    protected TextView messageView = null;
    
    /**
     * 同意按钮
     */
    protected ImageButton acceptButton = null;
    
    /**
     * 拒绝按钮
     */
    protected ImageButton rejectButton = null;
    
    /**
     * 忽略按钮
     */
    protected ImageButton ignoreButton = null;
    
    /**
     * 状态标签
     */
    protected TextView statusView = null;
}
