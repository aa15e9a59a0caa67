/*
 * Opens the operation menu for the current message: it reads the operation button's on-screen
 * position and passes its vertical coordinate, together with the message's channel id, message id
 * and type, to showOperationDialog.
 */
package com.kh.webike.android.view;

import android.view.View;

/**
 * 本文件名称:LocationClickListener.java
 * 
 */
final class LocationClickListener implements View.OnClickListener {

  final ActivityDirectMsgItemFragmentView view;

  LocationClickListener(final ActivityDirectMsgItemFragmentView view) {
    super();
    this.view = view;
  }

  @Override
  public final void onClick(View v) {
    /**
     * 获得操作按钮在屏幕上的纵坐标
     */
    int[] button_location = new int[2];

    view.operationButton.getLocationOnScreen(button_location);

    // getLocationOnScreen fills the array as [x, y], so index 1 is the button's top edge in screen
    // pixels.
    int top = button_location[1];
    /**
     * 展示操作菜单
     */
    ActivityDirectMsgItemFragmentView.showOperationDialog(view, top, view.message.getChannelId(), view.message.getMessageId(), view.message.getType());
  }
}
