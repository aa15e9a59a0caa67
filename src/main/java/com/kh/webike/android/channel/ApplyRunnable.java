/*
 * Sends the approve or reject reply for one request message and reports back through the adapter's
 * handler. run builds the request with the current user's id and token and with the activity id
 * and applicant id of the message at position. The returned map is stored in the adapter's shared
 * statusMap. If its result is "1", the holder, position and deal code are added and what=1 is
 * sent; otherwise, or on any exception, -1 is sent for ApplyHandler to read.
 */
package com.kh.webike.android.channel;

import android.text.TextUtils;

import com.kh.webike.android.bean.ChannelMessageBean;
import com.kh.webike.android.message.MessageApi;
import com.kh.webike.android.util.AppUtils;

import java.util.HashMap;

final class ApplyRunnable implements Runnable
{
    ApplyRunnable(SystemMsgRequestApplyAdapter adapter, String dealMsg, int position, ApplyViewHolder viewHolder)
    {
        super();
        this.adapter = adapter;
        this.dealMsg = dealMsg;
        this.position = position;
        holder = viewHolder;
    }

    /**
     * 同意还是拒绝
     */
    private final String dealMsg;
    
    /**
     * 位置
     */
    private final int position;
    
    /**
     * 控件对象
     */
    private final ApplyViewHolder holder;
    
    /**
     * 适配器
     */
    final SystemMsgRequestApplyAdapter adapter;

    @Override
    public final void run()
    {
        // Reset first so a map left from an earlier request is never read.
        adapter.statusMap = null;
        try
        {
            // 同意
            if (dealMsg.equals("1"))
            {
                // Deal code "1" (approve) is sent as reply value "1".
                adapter.statusMap = MessageApi.buildReplyJoinActApply(AppUtils.getUserId(adapter.activity),
                        AppUtils.getUserToken(adapter.activity),
                        String.valueOf(((ChannelMessageBean) adapter.messages.get(position)).getActivityId()),
                        String.valueOf(((ChannelMessageBean) adapter.messages.get(position)).getUserId()),
                        "1");
            }
            // 拒绝
            else if (dealMsg.equals("2"))
            {
                // Deal code "2" (reject) is sent as reply value "0"; any other code leaves
                // statusMap null, so the get below throws and the catch reports -1.
                adapter.statusMap = MessageApi.buildReplyJoinActApply(AppUtils.getUserId(adapter.activity),
                        AppUtils.getUserToken(adapter.activity),
                        String.valueOf(((ChannelMessageBean) adapter.messages.get(position)).getActivityId()),
                        String.valueOf(((ChannelMessageBean) adapter.messages.get(position)).getUserId()),
                        "0");
            }
            
            // String.valueOf(null) gives "null", which is not empty, so a missing result key
            // passes here, fails the "1" check and ends in -1.
            if (!TextUtils.isEmpty(String.valueOf(adapter.statusMap.get("result"))))
            {
                if ("1".equals(String.valueOf(adapter.statusMap.get("result"))))
                {
                    // These three keys are exactly what ApplyHandler reads back, so they must be
                    // stored before the message is sent.
                    adapter.statusMap.put("viewholder", holder);
                    adapter.statusMap.put("position", position);
                    adapter.statusMap.put("dealmsg", dealMsg);
                    adapter.updateHandler.sendEmptyMessage(1);
                }
                else
                {
                    adapter.updateHandler.sendEmptyMessage(-1);
                }
            }
            else
            {
                adapter.updateHandler.sendEmptyMessage(-1);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // The failure map carries result "-1" and a message key in place of the server reply.
            adapter.statusMap = new HashMap<String, Object>();
            adapter.statusMap.put("result", "-1");
            adapter.statusMap.put("message", "msg_replyjoinactapply");
            adapter.updateHandler.sendEmptyMessage(-1);
        }
    }
}
