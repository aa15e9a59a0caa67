/*
 * When a dialog is cancelled, for example by the back key, this listener closes it and then calls
 * openConfiguration on the owning view, giving the same result as DismissDialogClickListener.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

/**
 * 本文件名称:DismissDialogCancelListener.java
 * 
 */
final class DismissDialogCancelListener implements DialogInterface.OnCancelListener {

  final ActivityDirectMsgItemFragmentView view;

  DismissDialogCancelListener(final ActivityDirectMsgItemFragmentView view) {
    super();
    this.view = view;
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    dialog.dismiss();
    ActivityDirectMsgItemFragmentView.openConfiguration(view);
  }
}
