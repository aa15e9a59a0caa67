package com.kh.webike.android.view;

import android.view.View;

/**
 * Click listener for the back button.
 *
 */
final class ResetPasswordActionClick implements View.OnClickListener {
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
	ResetPasswordActionClick(final UserResetPasswordFragmentView outerViewIn) {
		outerView = outerViewIn;
	}
	
	/**
	 * Override the default OnClick behavior to close the view and navigate back.
	 */
	@Override
	public void onClick(final View v) {
		// Only navigates back. Nothing typed into the fields is submitted on this path.
		outerView.closeAndNavigateBack();
	}
}
