/*
 * Dialog button handler whose click runs a fixed shutdown sequence through AppUtils against the
 * owning view's activity.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

import com.kh.webike.android.util.AppUtils;

/**
 * Quit-app confirm button: dismisses the dialog, finishes every screen and stops the user's services.
 */
final class UserInfoThirdUpdateClickListener implements DialogInterface.OnClickListener {

	final UserInformationThridFragmentView owner;
	
	UserInfoThirdUpdateClickListener(UserInformationThridFragmentView owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {

		// Dismissed before the activities finish, because a dialog still showing when its activity
		// goes away leaks its window.
		dialog.dismiss();
	
		AppUtils.finishAllActivities(this.owner.activity);
		AppUtils.stopAlarmService(this.owner.activity);	
		AppUtils.stopHeartBeat(this.owner.activity);
		AppUtils.getUserToken(this.owner.activity);	
	}

}
