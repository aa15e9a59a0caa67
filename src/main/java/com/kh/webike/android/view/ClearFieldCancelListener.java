/*
 * When the dialog is cancelled, it is dismissed, view.emailEdit is emptied and the soft keyboard
 * for that field is hidden. A button press does the same through ClearFieldClickListener.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

import com.kh.webike.android.util.DensityUtil;

final class ClearFieldCancelListener implements DialogInterface.OnCancelListener {
	final UserInformationFragmentView view;

	ClearFieldCancelListener(UserInformationFragmentView userInformationView) {
		super();
		view = userInformationView;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		view.emailEdit.setText("");
		DensityUtil.hideKeyboard(view.activity, view.emailEdit);
	}

}
