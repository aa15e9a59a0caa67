/*
 * On cancel, dismisses the dialog and then has the owning view resume through onResumeView.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

final class UserInfoThirdCancelListener implements DialogInterface.OnCancelListener {

	final UserInformationThridFragmentView owner;
	
	UserInfoThirdCancelListener(UserInformationThridFragmentView owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {

		dialog.dismiss();
		owner.onResumeView();
	}

}
