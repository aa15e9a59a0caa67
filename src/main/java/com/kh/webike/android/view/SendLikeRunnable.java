package com.kh.webike.android.view;

import android.text.TextUtils;

import com.kh.webike.android.channel.ChannelList;
import com.kh.webike.android.message.MessageRequests;
import com.kh.webike.android.util.AppUtils;

/**
 * 加载点赞列表
 */
final class SendLikeRunnable implements Runnable
{
    final ActivitySendCommentFragmentView view;

    SendLikeRunnable(ActivitySendCommentFragmentView view)
    {
        this.view = view;
    }

    public final void run()
    {
        // 提交参数
        view.praiseList = null;
        try
        {
            String toUserId = view.messageItem.getSenderId();
            String msgId = view.messageItem.getMessageId();
            String userId = AppUtils.getUserId(view.activity);
            String accessToken = AppUtils.getUserToken(view.activity);
            
            view.praiseList = MessageRequests.queryActivityLikes("http://www.message-host.example/khl/message", "msg_actearliermsg_pub_like", "22", "2.8",
                    "2", userId, accessToken, toUserId, msgId, "1", "0", "20", "0");
            String result = view.praiseList.getSubtitle();
            if (!TextUtils.isEmpty(result))
            {
                if ("1".equals(result))
                {
                    view.handler.sendEmptyMessage(2);
                }
                else
                {
                    view.handler.sendEmptyMessage(-2);
                }
            }
            else
            {
                // 数据加载异常，返回null
                view.handler.sendEmptyMessage(-2);
            }
        }
        catch (final Exception e)
        {
            e.printStackTrace();
            view.praiseList = new ChannelList();
            view.praiseList.setSubtitle("-1");
            view.praiseList.setTitle("msg_actearliermsg_pub_like");
            view.handler.sendEmptyMessage(-2);
        }
    }
}
