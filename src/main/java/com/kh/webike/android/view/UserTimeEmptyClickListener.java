/*
 * Ignores the tap. UserTimeDialog gives it to mainLayout, whereas the handler on superLayout
 * applies the time.
 */
package com.kh.webike.android.view;

import android.view.View;

final class UserTimeEmptyClickListener implements View.OnClickListener {
	private final UserTimeDialog dialog;
	
	UserTimeEmptyClickListener(UserTimeDialog pDialog){
		this.dialog = pDialog;
	}
	
	@Override
	public final void onClick(View view) {
		// Empty method
	}
}
