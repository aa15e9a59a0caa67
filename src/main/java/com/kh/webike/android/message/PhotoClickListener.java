/*
 * Opens PhotoViewerActivity for an incoming photo row (type 16), passing inputType "msg" and the
 * message id in the launch Bundle. The current screen is not finished.
 */
package com.kh.webike.android.message;

import android.os.Bundle;
import android.view.View;

import com.kh.webike.android.activity.PhotoViewerActivity;
import com.kh.webike.android.util.FragmentNavigator;

final class PhotoClickListener implements View.OnClickListener {

  private final MessageItemAdapter adapter;
  private final String msgId;

  PhotoClickListener(final MessageItemAdapter adapter, final String msgid) {
      this.adapter = adapter;
      this.msgId = msgid;
  }

  @Override
  public final void onClick(final View view) {
	Bundle args = new Bundle();
    args.putString("inputType", "msg");
    args.putString("msgid", msgId);
    FragmentNavigator.launchActivity(adapter.activity, PhotoViewerActivity.class, args);
  }
}
