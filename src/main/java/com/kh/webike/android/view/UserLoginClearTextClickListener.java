/*
 * Button handler that empties the user-name field, toggles the soft keyboard on it and dismisses
 * the dialog, in the same order as the user-name cancel listener.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.content.DialogInterface;

import com.kh.webike.android.util.DensityUtil;

final class UserLoginClearTextClickListener implements DialogInterface.OnClickListener {

	final UserLoginFragmentView owner;
	
	UserLoginClearTextClickListener(UserLoginFragmentView owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {

		owner.userNameEdit.setText("");
		
		Activity activity = owner.activity;
		DensityUtil.toggleKeyboard(owner.userNameEdit);
		dialog.dismiss();
		
	}

}
