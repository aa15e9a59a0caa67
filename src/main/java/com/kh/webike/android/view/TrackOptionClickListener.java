/*
 * Dialog button handler that turns the option code given at construction into one or more
 * view.loadUserInfo calls. Which button was pressed is ignored, and the dialog is not dismissed
 * here.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

final class TrackOptionClickListener implements DialogInterface.OnClickListener {

	final UserInformationFragmentView view;

	private final String value;

	TrackOptionClickListener(UserInformationFragmentView userInformationView,
			String data) {
		super();
		view = userInformationView;
		value = data;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The checks are independent, not else-if: "0" loads 0, "1" loads 1 then 3, "13" loads 0,
		// 1 and 3, and any other code loads nothing.
		if (value.equals("0")) {
			view.loadUserInfo("0");
		}
		if (value.equals("1")) {
			view.loadUserInfo("1");
			view.loadUserInfo("3");
		}
		if (value.equals("13")) {
			view.loadUserInfo("0");
			view.loadUserInfo("1");
			view.loadUserInfo("3");
		}
	}
}
