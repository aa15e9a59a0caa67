/*
 * View click handler that forwards to the static showRegister, passing the owning login view.
 */
package com.kh.webike.android.view;

import android.view.View;

final class UserLoginSettingsClickListener implements View.OnClickListener {

	final UserLoginFragmentView owner;
	
	UserLoginSettingsClickListener(UserLoginFragmentView owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {

		UserLoginFragmentView.showRegister(owner);
	}

}
