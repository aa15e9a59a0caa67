/*
 * Dismisses a cancelled dialog and nothing more; the detail view reference is stored but this
 * listener never reads it.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

final class ActivityDetailCancelListener
  implements DialogInterface.OnCancelListener
{
  final ActivityDetailFragmentView2 detailView;
  ActivityDetailCancelListener(ActivityDetailFragmentView2 paramActivityDetailFragmentView2)
  {
	detailView = paramActivityDetailFragmentView2;
  }

  public final void onCancel(DialogInterface paramDialogInterface)
  {
    paramDialogInterface.dismiss();
  }
}
