/*
 * On dialog cancel, hides the soft inputs, dismisses the dialog, then refreshes the owning login
 * view, in that order.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

final class UserLoginRetryCancelListener implements DialogInterface.OnCancelListener {

	final UserLoginFragmentView owner;
	
	UserLoginRetryCancelListener(UserLoginFragmentView owner) {
		this.owner = owner;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {

		owner.hideSoftInputs();
		dialog.dismiss();
		owner.refreshView();
	}

}
