/*
 * Any button of the dialog only dismisses it. No state of UserInformationFragmentView is touched
 * and the which index is ignored.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {

	final UserInformationFragmentView view;

	DismissClickListener(UserInformationFragmentView userInformationView) {
		super();
		view = userInformationView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}

}
