/*
 * Handles a click on the like button. When a message is present and the user is logged in, it
 * starts the like request through startMessageRequest with action "2" if the local record marks
 * the message as praised, otherwise "1". A logged-out user gets the no-login dialog and nothing is
 * sent.
 */
package com.kh.webike.android.view;

import android.view.View;

import com.kh.webike.android.SitApplication;
import com.kh.webike.android.util.AppUtils;

/**
 * 本文件名称:LikeClickListener.java
 * 
 */
final class LikeClickListener implements View.OnClickListener {

  final ActivityDirectMsgItemFragmentView view;

  LikeClickListener(final ActivityDirectMsgItemFragmentView view) {
    super();
    this.view = view;
  }

  @Override
  public final void onClick(View v) {
    if (view.message != null) {
      if (AppUtils.isLoggedIn(view.activity)) {
        /**
         * 本地记录显示已点赞时发送 "2"，否则发送 "1"
         */
        if (((SitApplication) view.activity.getApplication()).getLocationManager().isPraised(view.message.getMessageId())) {
          ActivityDirectMsgItemFragmentView.startMessageRequest(view, "2");
        } else {
          ActivityDirectMsgItemFragmentView.startMessageRequest(view, "1");
        }
      } else {
        // No request is started without a login, so LikeUpdateRunnable never runs for a logged-out
        // user from this path.
        ActivityDirectMsgItemFragmentView.showNoLoginDialog(view);
      }
    }
  }
}
