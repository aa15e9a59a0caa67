/*
 * Any dialog button hides the soft keyboard for view.nickNameEdit before dismissing the dialog.
 * The which index is ignored, so all buttons act the same.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

import com.kh.webike.android.util.DensityUtil;

final class HideKeyboardForRClickListener implements DialogInterface.OnClickListener {

	final UserInformationFragmentView view;

	HideKeyboardForRClickListener(UserInformationFragmentView userInformationView) {
		super();
		view = userInformationView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		DensityUtil.hideKeyboard(view.activity, view.nickNameEdit);
		dialog.dismiss();
	}

}
