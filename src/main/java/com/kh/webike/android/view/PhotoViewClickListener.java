/*
 * Opens PhotoViewerActivity for the current message's picture. It passes a Bundle through
 * FragmentNavigator that holds inputType "publicMsgBig" and the message id under "msgid".
 */
package com.kh.webike.android.view;

import android.os.Bundle;
import android.view.View;

import com.kh.webike.android.activity.PhotoViewerActivity;
import com.kh.webike.android.util.FragmentNavigator;

/**
 * 本文件名称:PhotoViewClickListener.java
 * 
 */
final class PhotoViewClickListener implements View.OnClickListener {

  final ActivityDirectMsgItemFragmentView view;

  PhotoViewClickListener(final ActivityDirectMsgItemFragmentView view) {
    super();
    this.view = view;
  }

  @Override
  public final void onClick(View v) {
    Bundle bundle = new Bundle();
    bundle.putString("inputType", "publicMsgBig");
    bundle.putString("msgid", view.message.getMessageId());
    FragmentNavigator.launchActivity(view.activity, PhotoViewerActivity.class, bundle);
  }
}
