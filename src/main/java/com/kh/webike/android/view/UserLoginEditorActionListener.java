/*
 * Submits the login form when the keyboard's Done action fires; soft inputs are hidden before
 * submitLogin runs.
 */
package com.kh.webike.android.view;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

final class UserLoginEditorActionListener implements TextView.OnEditorActionListener {

	final UserLoginFragmentView owner;
	
	UserLoginEditorActionListener(UserLoginFragmentView owner) {
		this.owner = owner;
	}
	
	@Override
	public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		
		boolean processed = false;
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			
			this.owner.hideSoftInputs();
			UserLoginFragmentView.submitLogin(this.owner);
			processed = true;
		}
		
		// True for Done tells the framework the action was consumed; every other action returns
		// false and keeps default handling.
		return processed;
	}

}
