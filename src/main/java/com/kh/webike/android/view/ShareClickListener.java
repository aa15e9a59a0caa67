/*
 * Behaves exactly like DetailClickListener: it opens the message detail through openMessageDetail,
 * and only when a message is set.
 */
package com.kh.webike.android.view;

import android.view.View;

/**
 * 本文件名称:ShareClickListener.java
 * 
 */
final class ShareClickListener implements View.OnClickListener {

  final ActivityDirectMsgItemFragmentView view;

  ShareClickListener(final ActivityDirectMsgItemFragmentView view) {
    super();
    this.view = view;
  }

  @Override
  public final void onClick(View v) {
    if (view.message != null) {
      ActivityDirectMsgItemFragmentView.openMessageDetail(view);
    }
  }
}
