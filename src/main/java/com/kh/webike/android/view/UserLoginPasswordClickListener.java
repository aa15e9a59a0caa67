package com.kh.webike.android.view;

import android.view.View;

/**
 * A click on the attached view is forwarded to togglePasswordVisibility.
 */
final class UserLoginPasswordClickListener implements View.OnClickListener {
	
	final UserLoginFragmentView owner;
	
	UserLoginPasswordClickListener(UserLoginFragmentView owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		UserLoginFragmentView.togglePasswordVisibility(this.owner);
	}

}
