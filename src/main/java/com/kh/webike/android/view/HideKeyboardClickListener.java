/*
 * Any dialog button dismisses the dialog and hides the soft keyboard for view.emailEdit. The
 * field's text is kept, unlike in ClearFieldClickListener.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

import com.kh.webike.android.util.DensityUtil;

final class HideKeyboardClickListener implements DialogInterface.OnClickListener {

	final UserInformationFragmentView view;

	HideKeyboardClickListener(UserInformationFragmentView userInformationView) {
		super();
		view = userInformationView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		DensityUtil.hideKeyboard(view.activity, view.emailEdit);
	}
}
