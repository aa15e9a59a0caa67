/*
 * Dialog button handler that dismisses the dialog and reloads the detail through loadDetail;
 * ActivityDetailRetryCancelListener retries the same way on cancel.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

final class ActivityDetailRetryClickListener
  implements DialogInterface.OnClickListener
{
  final ActivityDetailFragmentView2 detailView;

  ActivityDetailRetryClickListener(ActivityDetailFragmentView2 paramActivityDetailFragmentView2)
  {
	detailView = paramActivityDetailFragmentView2;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
    ActivityDetailFragmentView2.loadDetail(detailView);
  }
}
