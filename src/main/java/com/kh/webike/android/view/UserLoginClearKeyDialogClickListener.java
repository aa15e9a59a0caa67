/*
 * Button handler with the same steps as the cancel variants: toggle the soft keyboard on the
 * password field, then dismiss; the clicked button index is ignored.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.content.DialogInterface;

import com.kh.webike.android.util.DensityUtil;

final class UserLoginClearKeyDialogClickListener implements DialogInterface.OnClickListener {

	final UserLoginFragmentView owner;
	
	UserLoginClearKeyDialogClickListener(UserLoginFragmentView owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {

		Activity activity = owner.activity;
		DensityUtil.toggleKeyboard(owner.passwordEdit);
		dialog.dismiss();
	}

}
