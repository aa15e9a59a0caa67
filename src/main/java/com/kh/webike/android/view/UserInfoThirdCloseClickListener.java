/*
 * Dialog button handler that dismisses the dialog and then resumes the owning view through
 * onResumeView, whichever button was pressed.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

final class UserInfoThirdCloseClickListener implements DialogInterface.OnClickListener {

	final UserInformationThridFragmentView owner;
	
	UserInfoThirdCloseClickListener(UserInformationThridFragmentView owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();
		owner.onResumeView();
	}

}
