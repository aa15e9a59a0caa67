package com.kh.webike.android.view;

import android.content.DialogInterface;

final class ChoiceClickListener implements DialogInterface.OnClickListener {

	final UserInformationFragmentView view;

	ChoiceClickListener(UserInformationFragmentView userInformationView) {
		super();
		view = userInformationView;
	}

	/**
	 * Item 0 goes to takePhoto and item 1 to pickPhoto; only other items dismiss here.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			view.takePhoto();
		} else if (which == 1) {
			view.pickPhoto();
		} else {
			// 放弃操作
			dialog.dismiss();
		}
	}
}
