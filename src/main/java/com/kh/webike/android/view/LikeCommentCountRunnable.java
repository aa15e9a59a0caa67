/*
 * Fetches the like and comment counts for the view's message on a background thread. The response
 * map is stored in the view's shared pendingMap before the receiver is signalled: 3 on result "1",
 * -3 otherwise. Because the map is set first, LikeCommentHandler can read it when code 3 arrives.
 */
package com.kh.webike.android.view;

import android.text.TextUtils;

import com.kh.webike.android.message.MessageRequests;
import com.kh.webike.android.util.AppUtils;

/**
 * 获得点赞数量和评论数量的线程
 */
final class LikeCommentCountRunnable implements Runnable {

  final ActivityDirectMsgItemFragmentView view;

  LikeCommentCountRunnable(final ActivityDirectMsgItemFragmentView view) {
    super();
    this.view = view;
  }

  public final void run() {
    // Cleared first so a failed call never leaves an earlier response for the handler to read.
    view.pendingMap = null;

    try {
      String userId = AppUtils.getUserId(view.activity);
      String accessToken = AppUtils.getUserToken(view.activity);

      view.pendingMap = MessageRequests.deleteMessage("http://www.server.example/khl/message", "msg_actmsg_pub_likecomment_count", "22", "2.8", "2",
          userId, accessToken, view.message.getChannelId(), view.message.getMessageId());

      // A response with no "result" becomes the text "null" and is reported as -3.
      String result = String.valueOf(view.pendingMap.get("result"));
      if (!TextUtils.isEmpty(result)) {
        if ("1".equals(result)) {
          view.receiver.sendEmptyMessage(3);
        } else {
          view.receiver.sendEmptyMessage(-3);
        }
      } else {
        view.receiver.sendEmptyMessage(-3);
      }
    } catch (Exception e) {
      e.printStackTrace();
      // Any exception, including a null response map, clears the shared map and reports -3.
      view.pendingMap = null;
      view.receiver.sendEmptyMessage(-3);
    }
  }
}
