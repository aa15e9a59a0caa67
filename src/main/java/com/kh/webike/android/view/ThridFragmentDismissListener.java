/*
 * Any dialog button only dismisses the dialog. The which index is ignored and no state of
 * UserInformationThridFragmentView changes.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

final class ThridFragmentDismissListener implements DialogInterface.OnClickListener {

	final UserInformationThridFragmentView view;

	ThridFragmentDismissListener(UserInformationThridFragmentView userInformationView) {
		super();
		view = userInformationView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
