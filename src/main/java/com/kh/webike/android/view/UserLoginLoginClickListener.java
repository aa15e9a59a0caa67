/*
 * View click handler that submits the login form through submitLogin, without first hiding the
 * keyboard.
 */
package com.kh.webike.android.view;

import android.view.View;

final class UserLoginLoginClickListener implements View.OnClickListener {

	final UserLoginFragmentView owner;
	
	UserLoginLoginClickListener(UserLoginFragmentView owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		//do login
		UserLoginFragmentView.submitLogin(this.owner);
	}

}
