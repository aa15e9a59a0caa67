package com.kh.webike.android.view;

import android.content.DialogInterface;

final class ChoiceClickListener implements DialogInterface.OnClickListener {

	final UserInformationFragmentView view;

	ChoiceClickListener(UserInformationFragmentView userInformationView) {
		super();
		view = userInformationView;
	}

	/**
	 * Item 0 goes to pickFromCamera and item 1 to pickFromGallery; only other items dismiss here.
	 */
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		if (which == 0) {
			UserInformationFragmentView.pickFromCamera(view);
		} else if (which == 1) {
			UserInformationFragmentView.pickFromGallery(view);
		} else {
			// 放弃操作
			dialog.dismiss();
		}
	}
}
