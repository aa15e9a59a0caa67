package com.kh.webike.android.view;

import android.content.DialogInterface;

/**
 * Log-out confirm button: the dialog is dismissed first, then the owning view logs out.
 */
final class UserInfoThirdRetryClickListener implements DialogInterface.OnClickListener {

	final UserInformationThridFragmentView owner;
	
	UserInfoThirdRetryClickListener(UserInformationThridFragmentView owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();
		this.owner.logout();
	}

}
