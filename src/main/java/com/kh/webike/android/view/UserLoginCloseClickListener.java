/*
 * View click handler that asks the owning login view to redraw itself through refreshView.
 */
package com.kh.webike.android.view;

import android.view.View;

final class UserLoginCloseClickListener implements View.OnClickListener {

	final UserLoginFragmentView owner;
	
	UserLoginCloseClickListener(UserLoginFragmentView owner) {
		this.owner = owner;
	}
	
	@Override
	public final void onClick(View v) {
		this.owner.refreshView();
	}

}
