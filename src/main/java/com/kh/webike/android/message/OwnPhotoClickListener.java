/*
 * Opens PhotoViewerActivity for the image of an outgoing photo row, passing inputType "msg" and
 * the message id in the launch Bundle. The current screen stays open.
 */
package com.kh.webike.android.message;

import android.os.Bundle;
import android.view.View;

import com.kh.webike.android.activity.PhotoViewerActivity;
import com.kh.webike.android.util.FragmentNavigator;

final class OwnPhotoClickListener implements View.OnClickListener {

  private final MessageItemAdapter adapter; // 传递外部对象的变量
  /**
   * Message id read when the row was bound; it may be null if the message has no id yet.
   */
  private final String msgId;

  OwnPhotoClickListener(final MessageItemAdapter adapter, final String msgid) {
      this.adapter = adapter;
      this.msgId = msgid;
  }

  /**
   * 展示图片浏览器
   *
   * @param view
   */
  @Override
  public final void onClick(final View view) {
	Bundle args = new Bundle();
	args.putString("inputType", "msg");
    args.putString("msgid", msgId);
    FragmentNavigator.launchActivity(adapter.activity, PhotoViewerActivity.class, args);
  }
}
