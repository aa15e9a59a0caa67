package com.kh.webike.android.view;

import android.content.DialogInterface;

import com.kh.webike.android.R;

final class QuitAppChoiceClickListener implements DialogInterface.OnClickListener {

	final UserInformationFragmentView view;

	QuitAppChoiceClickListener(UserInformationFragmentView userInformationView) {
		super();
		view = userInformationView;
	}

	/**
	 * Item 0 calls showQuitAppDialog and item 1 calls showLogoutDialog. If the stored tracktype is "1",
	 * either item shows the quit-record confirmation instead. A missing tracktype counts as "0".
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (which == 0) {
			String trackOpt = view.preferences.getString("tracktype", "0");
			if (trackOpt.equals("1")) {
				view.showQuitRecordDialog(view.activity.getString(R.string.quitApp));
			} else {
				view.showQuitAppDialog();
			}
		} else if (which == 1) {
			String trackOpt = view.preferences.getString("tracktype", "0");
			if (trackOpt.equals("1")) {
				view.showQuitRecordDialog(view.activity.getString(R.string.quitApp));
			} else {
				view.showLogoutDialog();
			}
		}
	}
}
