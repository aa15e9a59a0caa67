package com.kh.webike.android.channel;

import android.view.View;

/**
 * Reject button listener that binds one row's holder and position when built. On click it calls
 * requestDeal with code "2", which ApplyRunnable sends as reply value "0".
 */
final class RejectClickListener implements View.OnClickListener
{
    RejectClickListener(SystemMsgRequestApplyAdapter adapter, ApplyViewHolder viewHolder, int position)
    {
        super();
        this.adapter= adapter;
        holder = viewHolder;
        this.position = position;
    }

    /**
     * 控件viewholder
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
        //拒绝码为2 
        SystemMsgRequestApplyAdapter.requestDeal(adapter, holder, position, "2");
    }
}
