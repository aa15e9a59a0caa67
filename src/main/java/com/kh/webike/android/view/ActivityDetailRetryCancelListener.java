/*
 * Cancel handler that dismisses the dialog and retries loading the detail, so backing out of the
 * dialog still triggers a reload.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

final class ActivityDetailRetryCancelListener
  implements DialogInterface.OnCancelListener
{
  final ActivityDetailFragmentView2 detailView;

  ActivityDetailRetryCancelListener(ActivityDetailFragmentView2 paramActivityDetailFragmentView2)
  {
	detailView = paramActivityDetailFragmentView2;
  }

  public final void onCancel(DialogInterface paramDialogInterface)
  {
    paramDialogInterface.dismiss();
    ActivityDetailFragmentView2.loadDetail(detailView);
  }
}
