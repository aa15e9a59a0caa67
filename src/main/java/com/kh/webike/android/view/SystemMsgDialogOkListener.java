/*
 * Dialog button listener that, for any button pressed, dismisses the dialog and then calls
 * dismissDialog on the system message view.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

final class SystemMsgDialogOkListener implements DialogInterface.OnClickListener {
	final ActivitySystemMsgFragmentView view;

	SystemMsgDialogOkListener(ActivitySystemMsgFragmentView view) {
		this.view = view;
	}

	@Override
	public final void onClick(DialogInterface objDialog, int objWhich) {
		objDialog.dismiss();
		view.dismissDialog();
	}
}
