package com.kh.webike.android.channel;

import android.view.View;

/**
 * Approve button listener that binds one row's holder and position when built. On click it calls
 * requestDeal with code "1", which ApplyRunnable sends as reply value "1".
 */
final class ApproveClickListener implements View.OnClickListener
{
    ApproveClickListener(SystemMsgRequestApplyAdapter adapter, ApplyViewHolder viewHolder, int position)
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
        //同意码为1 
        SystemMsgRequestApplyAdapter.requestDeal(adapter, holder, position, "1");
    }
}
