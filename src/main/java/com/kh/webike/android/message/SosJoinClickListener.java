/*
 * Handles taps on SOS rows (type 9999) by opening ActivityUserPositionActivity for the sender. It
 * looks up the activity record by the message's channel id and the current user id, and the stored
 * channel message by message id. It launches only when both are found, and then closes the current
 * screen.
 */
package com.kh.webike.android.message;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.kh.webike.android.activity.ActivityUserPositionActivity;
import com.kh.webike.android.bean.ActivityBean;
import com.kh.webike.android.bean.ChannelMessageBean;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.FragmentNavigator;

final class SosJoinClickListener implements View.OnClickListener {

  private final MessageItemAdapter adapter;
  private final ChatMessage message;

  /**
   * 构造方法
   * @param adapter
   * @param m
   */
  SosJoinClickListener(final MessageItemAdapter adapter, final ChatMessage m) {
    this.adapter = adapter;
    message = m;
  }

  @Override
  public final void onClick(final View view) {
    // A message with an empty channel id does nothing.
    if (!TextUtils.isEmpty(message.getChannelId())) {
      ActivityBean activity = adapter.app.getBannerManager().findByActivityAndUser(message.getChannelId(), AppUtils.getUserId(adapter.activity));
      ChannelMessageBean channelMessage = adapter.app.getMessageManager().findByMsgId(message.getMessageId());
      // If either lookup returns null, the method returns before anything is launched or finished.
      if ((activity == null) || (channelMessage == null)) {
        return;
      }
      Bundle args = new Bundle();
      args.putString("requestName", "MessageItemAdapter");
      args.putBoolean("isSos", true);
      args.putParcelable("currentActivity", activity);
      args.putString("requestpage", "1");
      args.putString("requestviewname", "ActivityMyParticipateFragment");
      args.putString("username", message.getSenderName());
      args.putString("userid", message.getUserId());
      // The "pos" argument is the stored channel message's text, not the ChatMessage content.
      args.putString("pos", channelMessage.getMsgTxt());
      args.putBoolean("isUserPosition", false);
      FragmentNavigator.launchActivity(adapter.activity, ActivityUserPositionActivity.class, args);
      // The current screen is finished only after the launch call.
      adapter.activity.finish();
    }
  }
}
