/*
 * Dialog button handler that toggles the soft keyboard on the login view's password field and
 * dismisses the dialog, leaving the field's text as it is.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.content.DialogInterface;

import com.kh.webike.android.util.DensityUtil;

final class UserLoginClearKeyClickListener implements DialogInterface.OnClickListener {

	final UserLoginFragmentView owner;
	
	UserLoginClearKeyClickListener(UserLoginFragmentView owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {

		Activity activity = owner.activity;
		DensityUtil.toggleKeyboard(owner.passwordEdit);
		dialog.dismiss();
	}

}
