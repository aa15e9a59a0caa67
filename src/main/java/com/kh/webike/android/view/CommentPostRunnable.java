/*
 * Posts a comment on the owner's current message item from a background thread, sending one
 * request for each content kind flagged in the type bit mask. The text, image and voice parts come
 * from the owner's inputText, imageBytes and voiceBytes fields, each taken and cleared before it
 * is sent. After each request the result map is stored in the owner's actionResult, a
 * TrackDetailBean describing the comment is stored through the location manager, and message 4
 * goes to the owner's handler. Any exception replaces actionResult with a failure map and sends
 * -4.
 */
package com.kh.webike.android.view;

import com.kh.webike.android.bean.TrackDetailBean;
import com.kh.webike.android.message.MessageRequests;
import com.kh.webike.android.util.AppUtils;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

final class CommentPostRunnable implements Runnable {
    final ActivitySendCommentFragmentView owner;
    private final int commentType;

    CommentPostRunnable(ActivitySendCommentFragmentView activitySendCommentFragmentView, int type) {
        this.owner = activitySendCommentFragmentView;
        this.commentType = type;
    }

    @Override
    public final void run() {
        // actionResult is cleared first, so a reader never sees the previous post's result while
        // this one runs.
        this.owner.actionResult = null;
        try {
            Map map;
            TrackDetailBean trackDetailBean;
            String userId = AppUtils.getUserId(this.owner.activity);
            String accessToken = AppUtils.getUserToken(this.owner.activity);
            String activityId = this.owner.messageItem.getChannelId();
            String msgId = this.owner.messageItem.getMessageId();
            String messageEntry = String.valueOf(this.commentType);
            String language = Locale.getDefault().getLanguage();
            // Only the first two letters of the device language are checked: zh maps to zh_CN and
            // any other language, such as fr, maps to en_US.
            String locale = language.substring(0, 2).equals("zh") ? "zh_CN" : "en_US";
            // 4 sends text, 8 an image, 2 a voice recording
            String text;
            // Each bit is tested on its own, so a type of 12 (4|8) sends a text request and then a
            // separate image request, both with messageEntry "12".
            if ((this.commentType & 4) == 4) {
                text = this.owner.inputText;
                // The input box is cleared as soon as its text is copied and before the network
                // call, so it is emptied even when the post fails.
                this.owner.clearInputText();
                this.owner.actionResult = MessageRequests.sendMessageByType("http://www.ridehub.example/api/message", "msg_actdatamsg_pub_comment", "22", "2.8", "2", userId, accessToken, activityId, msgId, messageEntry, text, null, null, "", locale);
                map = this.owner.actionResult;
                // Bean fields: lat holds the type, flag is 1, lon the channel id, accuracy the
                // current millis, remark the poster's user id, endTime the message author's id,
                // startTime the message id and userId the posted text.
                trackDetailBean = new TrackDetailBean();
                trackDetailBean.setLat(String.valueOf(this.commentType));
                trackDetailBean.setFlag(1);
                trackDetailBean.setLon(this.owner.messageItem.getChannelId());
                trackDetailBean.setAccuracy(String.valueOf(System.currentTimeMillis()));
                trackDetailBean.setRemark(AppUtils.getUserId(this.owner.activity));
                trackDetailBean.setEndTime(this.owner.messageItem.getUserId());
                trackDetailBean.setStartTime(this.owner.messageItem.getMessageId());
                trackDetailBean.setUserId(text);
                this.owner.app.getLocationManager().insert(trackDetailBean);
                // Message 4 is sent once per request, so a type with several bits set sends it
                // more than once.
                this.owner.handler.sendEmptyMessage(4);
            } else {
                text = null;
            }
            byte[] bytes;
            if ((this.commentType & 8) == 8) {
                bytes = this.owner.imageBytes;
                // imageBytes is cleared once taken, so a later post cannot send the same picture
                // again.
                this.owner.imageBytes = null;
                this.owner.actionResult = MessageRequests.sendMessageByType("http://www.ridehub.example/api/message", "msg_actdatamsg_pub_comment", "22", "2.8", "2", userId, accessToken, activityId, msgId, messageEntry, "", null, bytes, "", locale);
                map = this.owner.actionResult;
                trackDetailBean = new TrackDetailBean();
                trackDetailBean.setLat(String.valueOf(this.commentType));
                trackDetailBean.setFlag(1);
                trackDetailBean.setLon(this.owner.messageItem.getChannelId());
                trackDetailBean.setAccuracy(String.valueOf(System.currentTimeMillis()));
                trackDetailBean.setRemark(AppUtils.getUserId(this.owner.activity));
                trackDetailBean.setEndTime(this.owner.messageItem.getUserId());
                trackDetailBean.setStartTime(this.owner.messageItem.getMessageId());
                // In this branch and the voice branch, text is the text sent by the first branch,
                // or null when bit 4 was not set.
                trackDetailBean.setUserId(text);
                this.owner.app.getLocationManager().insert(trackDetailBean);
                this.owner.handler.sendEmptyMessage(4);
            } else {
                bytes = null;
            }
            if ((this.commentType & 2) == 2) {
                byte[] recordBytes = this.owner.voiceBytes;
                this.owner.voiceBytes = null;
                // The voice request also passes bytes, which holds the image taken in the image
                // branch when bit 8 was set and is null otherwise.
                this.owner.actionResult = MessageRequests.sendMessageByType("http://www.ridehub.example/api/message", "msg_actdatamsg_pub_comment", "22", "2.8", "2", userId, accessToken, activityId, msgId, messageEntry, "", recordBytes, bytes, "", locale);
                map = this.owner.actionResult;
                trackDetailBean = new TrackDetailBean();
                trackDetailBean.setLat(String.valueOf(this.commentType));
                trackDetailBean.setFlag(1);
                trackDetailBean.setLon(this.owner.messageItem.getChannelId());
                trackDetailBean.setAccuracy(String.valueOf(System.currentTimeMillis()));
                trackDetailBean.setRemark(AppUtils.getUserId(this.owner.activity));
                trackDetailBean.setEndTime(this.owner.messageItem.getUserId());
                trackDetailBean.setStartTime(this.owner.messageItem.getMessageId());
                trackDetailBean.setUserId(text);
                this.owner.app.getLocationManager().insert(trackDetailBean);
                this.owner.handler.sendEmptyMessage(4);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The failure map carries result -1 and the request key; requests already sent before
            // the exception have still been stored and signalled.
            this.owner.actionResult = new HashMap();
            this.owner.actionResult.put("result", "-1");
            this.owner.actionResult.put("message", "msg_actdatamsg_pub_comment");
            this.owner.handler.sendEmptyMessage(-4);
        }
    }
}
