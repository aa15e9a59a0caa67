package com.kh.webike.android.view;

import android.view.View;

/**
 * Click listener that hides the keyboard.
 *
 */
final class ResetPasswordFinishClick implements View.OnClickListener {
	/**
	 * The extra instance to the outer class.
	 */
	final UserResetPasswordFragmentView outerView;
	
	/**
	 * Creates the listener for the given view.
	 * 
	 * @param outerViewIn
	 * 				The extra instance to the outer class.
	 */
	ResetPasswordFinishClick(final UserResetPasswordFragmentView outerViewIn) {
		outerView = outerViewIn;
	}

	/**
	 * Override the default onClick behavior to hide the keyboard.
	 */
	@Override
	public void onClick(final View v) {
		// Only hides the keyboard. Nothing is submitted and the view stays open.
		outerView.hideKeyboard();
	}
}
