/*
 * Dialog button handler that dismisses the dialog and then calls the detail view's
 * openConfiguration, matching ActivityDetailDeleteCancelListener on the cancel path.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

final class ActivityDetailDeleteClickListener
  implements DialogInterface.OnClickListener
{
  final ActivityDetailFragmentView2 detailView;

  ActivityDetailDeleteClickListener(ActivityDetailFragmentView2 paramActivityDetailFragmentView2)
  {
	detailView = paramActivityDetailFragmentView2;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
    ActivityDetailFragmentView2.openConfiguration(detailView);
  }
}
