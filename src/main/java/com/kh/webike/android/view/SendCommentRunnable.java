/*
 * Requests a page of comments for the current message, passing view.lastCommentId in the request,
 * and hands the resulting ChannelSection to CommentHandler. A subtitle of "1" posts 3, which
 * appends the items. Anything else, including an empty subtitle or an exception, posts -3, which
 * discards the section.
 */
package com.kh.webike.android.view;

import android.text.TextUtils;

import com.kh.webike.android.channel.ChannelSection;
import com.kh.webike.android.message.MessageRequests;
import com.kh.webike.android.util.AppUtils;

/**
 * 加载评论列表
 */
final class SendCommentRunnable implements Runnable
{
    final ActivitySendCommentFragmentView view;

    SendCommentRunnable(ActivitySendCommentFragmentView view)
    {
        this.view = view;
    }

    public final void run()
    {
        // 提交参数
        view.channelSection = null;
        // channelSection was reset just above, so the handler never sees the previous page.
        try
        {
            String toUserId = view.messageItem.getChannelId();
            String msgId = view.messageItem.getMessageId();
            String userId = AppUtils.getUserId(view.activity);
            String accessToken = AppUtils.getUserToken(view.activity);
            view.channelSection = MessageRequests.queryActivityComments(
                    "http://www.message-host.example/khl/message", "msg_actearliermsg_pub_comment", "22", "2.8",
                    "2", userId, accessToken, toUserId, msgId, view.lastCommentId, "10", "0", "0", "");
            String result = view.channelSection.getSubtitle();
            if (!TextUtils.isEmpty(result))
            {
                if ("1".equals(result))
                {
                    view.handler.sendEmptyMessage(3);
                }
                else
                {
                    view.handler.sendEmptyMessage(-3);
                }
            }
            else
            {
                // 数据加载异常，返回null
                view.handler.sendEmptyMessage(-3);
            }
        }
        catch (final Exception e)
        {
            e.printStackTrace();
            // A placeholder section is built with subtitle "-1" and the request name as its title,
            // though on -3 the handler drops it.
            view.channelSection = new ChannelSection();
            view.channelSection.setSubtitle("-1");
            view.channelSection.setTitle("msg_actearliermsg_pub_comment");
            view.handler.sendEmptyMessage(-3);
        }
    }
}
