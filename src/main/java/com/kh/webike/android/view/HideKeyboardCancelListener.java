/*
 * On cancel, the dialog is dismissed and then the soft keyboard for view.emailEdit is hidden.
 * Unlike ClearFieldCancelListener, the field's text is left as it is.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

import com.kh.webike.android.util.DensityUtil;

final class HideKeyboardCancelListener implements DialogInterface.OnCancelListener {

	final UserInformationFragmentView view;

	HideKeyboardCancelListener(UserInformationFragmentView userInformationView) {
		super();
		view = userInformationView;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		DensityUtil.hideKeyboard(view.activity, view.emailEdit);
	}
}
