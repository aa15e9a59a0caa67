package com.kh.webike.android.view;

import android.content.DialogInterface;

import com.kh.webike.android.util.AppUtils;

/**
 * Dismisses the dialog, resets the user data and stops the user's services.
 */
final class UserInfoThirdUpdateClickListener implements DialogInterface.OnClickListener {

	final UserInformationThridFragmentView owner;
	
	UserInfoThirdUpdateClickListener(UserInformationThridFragmentView owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();
	
		this.owner.app.resetUserData();
		AppUtils.stopAlarmService(this.owner.activity);	
		AppUtils.stopHeartBeat(this.owner.activity);
		AppUtils.getUserToken(this.owner.activity);	
	}

}
