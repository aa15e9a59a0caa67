/*
 * Hands the chosen time to applyUserTime, which may save and report it and always dismisses the
 * dialog.
 */
package com.kh.webike.android.view;

import android.view.View;

final class UserTimeApplyClickListener implements View.OnClickListener {
	private final UserTimeDialog dialog;
	
	UserTimeApplyClickListener(UserTimeDialog pDialog){
		this.dialog = pDialog;
	}
	
	@Override
	public final void onClick(View view) {
		dialog.applyUserTime();
	}
}
