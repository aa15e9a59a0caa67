/*
 * On cancel, toggles the soft keyboard on the owning login view's password field and dismisses the
 * dialog; unlike the user-name variant, no text is cleared.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.content.DialogInterface;

import com.kh.webike.android.util.DensityUtil;

final class UserLoginClearKeyCancelListener implements DialogInterface.OnCancelListener {

	final UserLoginFragmentView owner;
	
	UserLoginClearKeyCancelListener(UserLoginFragmentView owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {

		Activity activity = owner.activity;
		DensityUtil.toggleKeyboard(owner.passwordEdit);
		dialog.dismiss();
	}

}
