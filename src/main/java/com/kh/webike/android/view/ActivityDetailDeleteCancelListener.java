/*
 * Cancel handler that dismisses the dialog and then calls the detail view's openConfiguration, so
 * backing out leads to the same place as ActivityDetailDeleteClickListener.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

final class ActivityDetailDeleteCancelListener
  implements DialogInterface.OnCancelListener
{
  final ActivityDetailFragmentView2 detailView;

  ActivityDetailDeleteCancelListener(ActivityDetailFragmentView2 paramActivityDetailFragmentView2)
  {
	detailView = paramActivityDetailFragmentView2;
  }

  public final void onCancel(DialogInterface paramDialogInterface)
  {
    paramDialogInterface.dismiss();
    ActivityDetailFragmentView2.openConfiguration(detailView);
  }
}
