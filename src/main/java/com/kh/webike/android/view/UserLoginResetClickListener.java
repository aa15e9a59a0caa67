/*
 * View click handler whose only effect is hiding the owning login view's soft inputs.
 */
package com.kh.webike.android.view;

import android.view.View;

final class UserLoginResetClickListener implements View.OnClickListener {
	
	final UserLoginFragmentView owner;
	
	UserLoginResetClickListener(UserLoginFragmentView owner) {
		this.owner = owner;
	}
	
	@Override()
	public final void onClick(View v) {
		
		this.owner.hideSoftInputs();
	}

}
