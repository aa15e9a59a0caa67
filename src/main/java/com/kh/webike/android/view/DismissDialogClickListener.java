/*
 * Dismisses the dialog on any button, ignoring which one was pressed, and then calls
 * openConfiguration on the owning view, matching what DismissDialogCancelListener does on cancel.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

/**
 * 本文件名称:DismissDialogClickListener.java
 * 
 */
final class DismissDialogClickListener implements DialogInterface.OnClickListener {

  final ActivityDirectMsgItemFragmentView view;

  DismissDialogClickListener(final ActivityDirectMsgItemFragmentView view) {
    super();
    this.view = view;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    dialog.dismiss();
    ActivityDirectMsgItemFragmentView.openConfiguration(view);
  }
}
