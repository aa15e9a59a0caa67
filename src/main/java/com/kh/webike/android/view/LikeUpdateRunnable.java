/*
 * Sends a like action for the view's message on a background thread and records it locally. The
 * response is stored in the view's sentMap. On result "1", the local record for the message is
 * inserted or updated with count 1 or 2 to match the action, and then code 4 is posted with the
 * action as obj. Missing inputs, a result other than "1" or any exception post -4 instead.
 */
package com.kh.webike.android.view;

import android.os.Message;
import android.text.TextUtils;

import com.kh.webike.android.SitApplication;
import com.kh.webike.android.bean.TrackDetailBean;
import com.kh.webike.android.message.MessageRequests;
import com.kh.webike.android.util.AppUtils;

/**
 * 更新点赞的线程
 */
final class LikeUpdateRunnable implements Runnable {

  final ActivityDirectMsgItemFragmentView view;
  /**
   * "1" or "2" as chosen by LikeClickListener. Any other value is still sent, and on success it
   * posts 4 without touching the local record.
   */
  private final String action;

  LikeUpdateRunnable(final ActivityDirectMsgItemFragmentView view, final String action) {
    super();
    this.view = view;
    this.action = action;
  }

  public final void run() {
    view.sentMap = null;

    try {
      String userId = AppUtils.getUserId(view.activity);
      String accessToken = AppUtils.getUserToken(view.activity);
      String actoikUUID = view.message.getChannelId();
      String msgUUID = view.message.getMessageId();

      // No request is sent when any id, the token or the action is empty; this check also makes
      // the later action.equals calls null-free.
      if (TextUtils.isEmpty(userId) || TextUtils.isEmpty(accessToken) || TextUtils.isEmpty(actoikUUID) || TextUtils.isEmpty(msgUUID) || TextUtils.isEmpty(action)) {
        view.sentMap = null;

        view.receiver.sendEmptyMessage(-4);
        return;
      }

      view.sentMap = MessageRequests.markMessageRead("http://www.server.example/khl/message", "msg_actdatamsg_pub_like", "22", "2.8", "2", userId,
          accessToken, actoikUUID, msgUUID, action);
      String result = String.valueOf(view.sentMap.get("result"));

      if (!TextUtils.isEmpty(result)) {
        if ("1".equals(result)) {
          SitApplication app = (SitApplication) view.activity.getApplication();
          if (action.equals("1")) {
            if (app.getLocationManager().exists(view.message.getMessageId())) {
              TrackDetailBean entity = app.getLocationManager().findByMsgId(view.message.getMessageId());

              // An existing record keeps its other fields; only its count changes to the action's
              // value.
              entity.setCount(1);

              app.getLocationManager().update(entity);
            } else {
              TrackDetailBean entity = new TrackDetailBean();

              // A new record stores the message id in startTime, the message's user id in endTime,
              // the channel id in lon, the type in lat, the current time in milliseconds in
              // accuracy and the logged-in user id in remark.
              entity.setStartTime(view.message.getMessageId());
              entity.setEndTime(view.message.getUserId());
              entity.setLon(view.message.getChannelId());
              entity.setLat(String.valueOf(view.message.getType()));
              entity.setAccuracy(String.valueOf(System.currentTimeMillis()));
              entity.setRemark(AppUtils.getUserId(view.activity));
              entity.setCount(1);

              app.getLocationManager().insert(entity);
            }
          } else if (action.equals("2")) {
            if (app.getLocationManager().exists(view.message.getMessageId())) {
              TrackDetailBean entity = app.getLocationManager().findByMsgId(view.message.getMessageId());

              entity.setCount(2);

              app.getLocationManager().update(entity);
            } else {
              TrackDetailBean entity = new TrackDetailBean();

              entity.setStartTime(view.message.getMessageId());
              entity.setEndTime(view.message.getUserId());
              entity.setLon(view.message.getChannelId());
              entity.setLat(String.valueOf(view.message.getType()));
              entity.setAccuracy(String.valueOf(System.currentTimeMillis()));
              entity.setRemark(AppUtils.getUserId(view.activity));
              entity.setCount(2);

              app.getLocationManager().insert(entity);
            }
          }

          // Posted only after the local record is written, so updatePraiseState in the handler
          // sees the new state.
          Message msg = new Message();
          msg.what = 4;
          msg.obj = action;
          view.receiver.sendMessage(msg);
        } else {
          view.receiver.sendEmptyMessage(-4);
        }
      } else {
        view.receiver.sendEmptyMessage(-4);
      }
    } catch (Exception e) {
      e.printStackTrace();
      // An exception at any point, including after a partial database write, clears sentMap and
      // reports -4.
      view.sentMap = null;
      view.receiver.sendEmptyMessage(-4);
    }
  }
}
