/*
 * Dialog button handler for UserInformationFragmentView. It ignores which button was pressed, so
 * each button takes the same close path.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

final class ResetClickListener implements DialogInterface.OnClickListener {

	final UserInformationFragmentView view;

	ResetClickListener(UserInformationFragmentView userInformationView) {
		super();
		view = userInformationView;
	}

	/**
	 * Calls closeView on the view before dismissing the dialog.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		view.closeView();
		dialog.dismiss();
	}
}
