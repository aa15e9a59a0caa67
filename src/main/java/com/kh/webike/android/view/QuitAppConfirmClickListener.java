/*
 * Dialog button handler bound to a user information view; it uses that view's activity as the
 * context for every AppUtils call.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

import com.kh.webike.android.util.AppUtils;

/**
 * Quit-app confirm button of the user information panel: dismisses the dialog, finishes every
 * screen and stops the user's services, as UserInfoThirdUpdateClickListener does for its panel.
 */
final class QuitAppConfirmClickListener implements DialogInterface.OnClickListener {

	final UserInformationFragmentView view;

	QuitAppConfirmClickListener(UserInformationFragmentView userInformationView) {
		view = userInformationView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Dismissing first keeps the dialog from outliving the activities that finishAllActivities
		// closes.
		dialog.dismiss();
		AppUtils.finishAllActivities(view.activity);
		AppUtils.stopAlarmService(view.activity);
		AppUtils.stopHeartBeat(view.activity);
		AppUtils.getUserToken(view.activity);
	}

}
