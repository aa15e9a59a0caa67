package com.kh.webike.android.view;

import android.view.View;

/**
 * Click listener that submits the password reset.
 *
 */
final class ResetPasswordSubmitClick implements View.OnClickListener {
	/**
	 * The extra instance of the outer class.
	 */
	final UserResetPasswordFragmentView outerView;
	
	/**
	 * Creates the listener for the given view.
	 * 
	 * @param outerViewIn
	 * 				The extra instance of the outer class.
	 */
	ResetPasswordSubmitClick(final UserResetPasswordFragmentView outerViewIn) {
		outerView = outerViewIn;
	}

	/**
	 * Override default onClick behavior.
	 */
	@Override
	public void onClick(final View v) {
		// Makes the same call as the editor's done action, so both entry points submit through one
		// path.
		UserResetPasswordFragmentView.access$2100(outerView);
	}
}
