/*
 * Cancel listener that dismisses the canceled dialog and then calls dismissDialog on its system
 * message view.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

final class SystemMsgDialogCancelListener implements DialogInterface.OnCancelListener {
	final ActivitySystemMsgFragmentView view;

	SystemMsgDialogCancelListener(ActivitySystemMsgFragmentView view) {
		this.view = view;
	}

	@Override
	public final void onCancel(DialogInterface objDialog) {
		objDialog.dismiss();
		view.dismissDialog();
	}
}
