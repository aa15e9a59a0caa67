/*
 * When the dialog is cancelled, it is dismissed and then view.refreshOnResume runs.
 * DismissAndRefreshClickListener does the same for button presses.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

final class DismissAndRefreshCancelListener implements DialogInterface.OnCancelListener {

	final UserInformationFragmentView view;

	DismissAndRefreshCancelListener(UserInformationFragmentView userInformationView) {
		super();
		view = userInformationView;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		view.refreshOnResume();
	}

}
