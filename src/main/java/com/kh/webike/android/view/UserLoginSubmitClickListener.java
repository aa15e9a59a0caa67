/*
 * View click handler that only calls navigateToLogin on the owning login view and submits no
 * credentials.
 */
package com.kh.webike.android.view;

import android.view.View;

final class UserLoginSubmitClickListener implements View.OnClickListener {

	final UserLoginFragmentView owner;
	
	UserLoginSubmitClickListener(UserLoginFragmentView owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {

		owner.navigateToLogin();
	}

}
