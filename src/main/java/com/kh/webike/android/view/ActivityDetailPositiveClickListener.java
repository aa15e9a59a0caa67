/*
 * Dialog button handler that only dismisses the dialog; it keeps a reference to the detail view
 * but never uses it.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

final class ActivityDetailPositiveClickListener
  implements DialogInterface.OnClickListener
{
  final ActivityDetailFragmentView2 detailView;
  ActivityDetailPositiveClickListener(ActivityDetailFragmentView2 paramActivityDetailFragmentView2)
  {
	detailView = paramActivityDetailFragmentView2;
  }

  public final void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    paramDialogInterface.dismiss();
  }
}
