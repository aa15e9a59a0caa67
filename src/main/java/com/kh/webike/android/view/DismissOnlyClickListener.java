package com.kh.webike.android.view;

import android.content.DialogInterface;

/**
 * Dismisses the dialog first, then starts the logout of the owning view.
 */
final class DismissOnlyClickListener implements
		android.content.DialogInterface.OnClickListener {

	final UserInformationFragmentView view;

	DismissOnlyClickListener(UserInformationFragmentView userInformationView) {
		super();
		view = userInformationView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		view.startLogout();
	}

}
