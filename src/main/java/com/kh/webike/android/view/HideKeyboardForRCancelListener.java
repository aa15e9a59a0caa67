/*
 * On cancel, the soft keyboard for view.nickNameEdit is hidden first and the dialog is dismissed
 * afterwards. This is the reverse order of the email-field listeners.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

import com.kh.webike.android.util.DensityUtil;

final class HideKeyboardForRCancelListener implements DialogInterface.OnCancelListener {

	final UserInformationFragmentView view;

	HideKeyboardForRCancelListener(UserInformationFragmentView userInformationView) {
		super();
		view = userInformationView;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		DensityUtil.hideKeyboard(view.activity, view.nickNameEdit);
		dialog.dismiss();
	}

}
