/*
 * Sends a like-type action for the view's current message and reports the outcome to
 * CommentHandler through view.resultMap. Success means the reply's "result" is "1". For action
 * types "1" and "2", a success is also recorded locally through the location manager, and message
 * 1 is then posted with the action type as obj. Every other outcome posts -1, which makes the
 * handler drop resultMap, so counts are updated only after a confirmed request.
 */
package com.kh.webike.android.view;

import android.os.Message;
import android.text.TextUtils;

import com.kh.webike.android.SitApplication;
import com.kh.webike.android.bean.TrackDetailBean;
import com.kh.webike.android.message.MessageRequests;
import com.kh.webike.android.util.AppUtils;

/**
 * 提交点赞行为数据
 */
final class PostActionDataRunnable implements Runnable
{
    final ActivitySendCommentFragmentView view;
    /**
     * Action code sent with the request and copied into the count of the local record; "1" and "2"
     * are recorded, and other codes are only sent.
     */
    private final String actionType;

    PostActionDataRunnable(ActivitySendCommentFragmentView view, String actionType)
    {
        this.view = view;
        this.actionType = actionType;
    }

    public final void run()
    {
        // 提交参数
        view.resultMap = null;
        // resultMap was cleared just above, so a result from an earlier run cannot be read if this
        // run fails.
        try
        {
            String userId = AppUtils.getUserId(view.activity);
            String accessToken = AppUtils.getUserToken(view.activity);
            String toUserId = view.messageItem.getChannelId();
            String actionPkId = view.messageItem.getMessageId();
            // 检测用户登录信息
            if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(toUserId) || TextUtils.isEmpty(actionPkId) || TextUtils.isEmpty(actionType))
            {
                // Reached when any of the five values is empty, for example a missing login token:
                // no request is sent.
                view.resultMap = null;
                view.handler.sendEmptyMessage(-1);
                return;
            }
            view.resultMap = MessageRequests.markMessageRead("http://www.message-host.example/khl/message", "msg_actdatamsg_pub_like",
                    "22", "2.8", "2", userId, accessToken, toUserId, actionPkId, actionType);
            // String.valueOf turns a missing "result" into the text "null", which is non-empty and
            // not "1", so it takes the -1 branch; a null map throws and reaches the catch.
            String result = String.valueOf(view.resultMap.get("result"));
            if (!TextUtils.isEmpty(result))
            {
                if ("1".equals(result))
                {
                    SitApplication app = (SitApplication)view.activity.getApplication();
                    if (actionType.equals("1"))
                    {
                        // There is one local record per message id, and an existing record only
                        // has its count rewritten, so a later action 2 replaces an earlier 1.
                        if (app.getLocationManager().exists(view.messageItem.getMessageId()))
                        {
                            TrackDetailBean bean = app.getLocationManager().findByMsgId(view.messageItem.getMessageId());
                            bean.setCount(1);
                            app.getLocationManager().update(bean);
                        }
                        else
                        {
                            // Fields of the new record: start time holds the message id, end time
                            // the message's user id, lon the channel id, accuracy the current time
                            // in milliseconds, and remark the current user id.
                            TrackDetailBean bean = new TrackDetailBean();
                            bean.setStartTime(view.messageItem.getMessageId());
                            bean.setEndTime(view.messageItem.getUserId());
                            bean.setLon(view.messageItem.getChannelId());
                            bean.setLat("");
                            bean.setAccuracy(String.valueOf(System.currentTimeMillis()));
                            bean.setRemark(AppUtils.getUserId(view.activity));
                            bean.setCount(1);
                            app.getLocationManager().insert(bean);
                        }
                    }
                    else
                        if (actionType.equals("2"))
                        {
                            if (app.getLocationManager().exists(view.messageItem.getMessageId()))
                            {
                                TrackDetailBean bean = app.getLocationManager().findByMsgId(view.messageItem.getMessageId());
                                bean.setCount(2);
                                app.getLocationManager().update(bean);
                            }
                            else
                            {
                                TrackDetailBean bean = new TrackDetailBean();
                                bean.setStartTime(view.messageItem.getMessageId());
                                bean.setEndTime(view.messageItem.getUserId());
                                bean.setLon(view.messageItem.getChannelId());
                                bean.setLat("");
                                bean.setAccuracy(String.valueOf(System.currentTimeMillis()));
                                bean.setRemark(AppUtils.getUserId(view.activity));
                                bean.setCount(2);
                                app.getLocationManager().insert(bean);
                            }
                        }
                    // obj carries the action type, while CommentHandler's case 1 reads only
                    // resultMap.
                    Message message = new Message();
                    message.what = 1;
                    message.obj = actionType;
                    view.handler.sendMessage(message);
                }
                else
                {
                    view.handler.sendEmptyMessage(-1);
                }
            }
            else
            {
                // 数据加载异常，返回null
                view.handler.sendEmptyMessage(-1);
            }
        }
        catch (final Exception e)
        {
            e.printStackTrace();
            view.resultMap = null;
            // Exceptions from the request and from the local store both end as -1 with resultMap
            // null.
            view.handler.sendEmptyMessage(-1);
        }
    }
}
