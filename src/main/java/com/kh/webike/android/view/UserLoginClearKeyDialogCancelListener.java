/*
 * On dialog cancel, toggles the soft keyboard for the login view's password field and then
 * dismisses it, with the same steps as UserLoginClearKeyCancelListener.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.content.DialogInterface;

import com.kh.webike.android.util.DensityUtil;

final class UserLoginClearKeyDialogCancelListener implements DialogInterface.OnCancelListener {

	final UserLoginFragmentView owner;
	
	UserLoginClearKeyDialogCancelListener(UserLoginFragmentView owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {

		Activity activity = owner.activity;
		DensityUtil.toggleKeyboard(owner.passwordEdit);
		dialog.dismiss();
	}

}
