/*
 * Opens the message detail screen through the owning view's openMessageDetail when clicked, and
 * does nothing while the view has no message.
 */
package com.kh.webike.android.view;

import android.view.View;

/**
 * 本文件名称:DetailClickListener.java
 * 
 */
final class DetailClickListener implements View.OnClickListener {

  final ActivityDirectMsgItemFragmentView view;

  DetailClickListener(final ActivityDirectMsgItemFragmentView view) {
    super();
    this.view = view;
  }

  @Override
  public final void onClick(View v) {
    if (view.message != null) {
      /**
       * 转至消息详情
       */
      ActivityDirectMsgItemFragmentView.openMessageDetail(view);
    }
  }
}
