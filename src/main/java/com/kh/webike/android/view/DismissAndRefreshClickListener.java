/*
 * Any dialog button dismisses the dialog and then calls view.refreshOnResume. The which index is
 * not read, so all buttons behave alike.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

final class DismissAndRefreshClickListener implements DialogInterface.OnClickListener {

	final UserInformationFragmentView view;

	DismissAndRefreshClickListener(UserInformationFragmentView userInformationView) {
		super();
		view = userInformationView;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		view.refreshOnResume();
	}

}
