package com.kh.webike.android.view;

import android.content.DialogInterface;

import com.kh.webike.android.util.AppUtils;

final class ClearCacheClickListener implements DialogInterface.OnClickListener {

	final UserInformationFragmentView view;

	ClearCacheClickListener(UserInformationFragmentView userInformationView) {
		super();
		view = userInformationView;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Quits the app: every screen is finished, then the alarm and heartbeat services are
		// stopped, all on the UI thread.
		AppUtils.finishAllActivities(view.activity);
		AppUtils.stopAlarmService(view.activity);
		AppUtils.stopHeartBeat(view.activity);
		AppUtils.getUserToken(view.activity);
	}

}
