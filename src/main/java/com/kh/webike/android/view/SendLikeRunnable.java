/*
 * Requests the list of likes for the current message and hands the resulting ChannelList to
 * CommentHandler. A subtitle of "1" posts 2, which joins the entries into the like text. Any other
 * subtitle, an empty one or an exception posts -2, which discards the list.
 */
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
        view.channelList = null;
        // channelList was reset just above, so a failed run cannot leave the previous list for the
        // handler.
        try
        {
            String toUserId = view.messageItem.getChannelId();
            String msgId = view.messageItem.getMessageId();
            String userId = AppUtils.getUserId(view.activity);
            String accessToken = AppUtils.getUserToken(view.activity);
            
            view.channelList = MessageRequests.queryActivityLikes("http://www.message-host.example/khl/message", "msg_actearliermsg_pub_like", "22", "2.8",
                    "2", userId, accessToken, toUserId, msgId, "1", "0", "20", "0");
            String result = view.channelList.getSubtitle();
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
            // A placeholder list is built with subtitle "-1" and the request name as its title;
            // the handler clears it on -2.
            view.channelList = new ChannelList();
            view.channelList.setSubtitle("-1");
            view.channelList.setTitle("msg_actearliermsg_pub_like");
            view.handler.sendEmptyMessage(-2);
        }
    }
}
