/*
 * Cancel action for ActivityTypeDialog: closes it through its dialog field without reporting the
 * selected type.
 */
package com.kh.webike.android.view;

import android.view.View;

final class DismissActivityTypeListener implements View.OnClickListener {
  final ActivityTypeDialog owner;

  DismissActivityTypeListener(ActivityTypeDialog owner) {
    this.owner=owner;
  }

  @Override
  public final void onClick(View view) {
    owner.dialog.dismiss();
  }
}
