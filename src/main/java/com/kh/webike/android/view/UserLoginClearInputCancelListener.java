/*
 * On cancel, empties the user-name field of the owning login view, toggles the soft keyboard on
 * that field through DensityUtil, and then dismisses the dialog.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.content.DialogInterface;

import com.kh.webike.android.util.DensityUtil;

final class UserLoginClearInputCancelListener implements DialogInterface.OnCancelListener {

	final UserLoginFragmentView owner;
	
	UserLoginClearInputCancelListener(UserLoginFragmentView owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {

		owner.userNameEdit.setText("");
		
		Activity activity = owner.activity;
		DensityUtil.toggleKeyboard(owner.userNameEdit);
		dialog.dismiss();
	}

}
