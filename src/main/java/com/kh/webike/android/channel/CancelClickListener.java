package com.kh.webike.android.channel;

import android.view.View;

/**
 * Cancel button listener bound to one row's holder and position. Unlike approve and reject, it
 * sends no request and calls applyDealResult directly with code "3".
 */
final class CancelClickListener implements View.OnClickListener
{
    CancelClickListener(SystemMsgRequestApplyAdapter adapter, ApplyViewHolder viewHolder, int position)
    {
        super();
        this.adapter = adapter;
        holder = viewHolder;
        this.position = position;
    }

    /**
     * 控件对象
     */
    private final ApplyViewHolder holder;
    
    /**
     * 位置
     */
    private final int position;
    
    /**
     * 适配器
     */
    final SystemMsgRequestApplyAdapter adapter;

    @Override
    public final void onClick(View v)
    {
        //操作码为3 
        SystemMsgRequestApplyAdapter.applyDealResult(adapter, holder, position, "3");
    }
}
