/*
 * Cancel action for RegionDialog: closes it without sending any region to the callback.
 */
package com.kh.webike.android.view;

import android.view.View;

final class DismissDialogListener implements View.OnClickListener {

  final RegionDialog owner;

  DismissDialogListener(RegionDialog owner) {
    this.owner=owner;
  }

  @Override
  public final void onClick(View view) {
    owner.dialog.dismiss();
  }
}
