/*
 * Button handler with the cancel listener's sequence: hide the soft inputs, dismiss the dialog,
 * then have the login view refresh itself.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

final class UserLoginRetryClickListener implements DialogInterface.OnClickListener {

	final UserLoginFragmentView owner;
	
	UserLoginRetryClickListener(UserLoginFragmentView owner) {
		this.owner = owner;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {

		owner.hideSoftInputs();
		dialog.dismiss();
		owner.refreshView();
	}

}
