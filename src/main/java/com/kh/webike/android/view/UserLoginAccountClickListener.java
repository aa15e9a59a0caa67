package com.kh.webike.android.view;

import android.view.View;

/**
 * A click on the attached view is forwarded to showForgotPassword.
 */
final class UserLoginAccountClickListener implements View.OnClickListener {

	final UserLoginFragmentView owner;
	
	UserLoginAccountClickListener(UserLoginFragmentView owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		
		UserLoginFragmentView.showForgotPassword(this.owner);
	}

}
