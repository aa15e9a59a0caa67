package com.kh.webike.android.view;

import android.view.View;

/**
 * Click listener that shows or hides the password.
 *
 */
final class RegisterTakePhotoClick implements View.OnClickListener {
	/**
	 * The extra instance of the outer class.
	 */
	final UserRegisterFragmentView outerView;
	
	/**
	 * Creates the listener for the given view.
	 * 
	 * @param outerViewIn
	 *            The extra instance of the outer View class.
	 */
	RegisterTakePhotoClick(final UserRegisterFragmentView outerViewIn) {
		outerView = outerViewIn;
	}
	
	/**
	 * Override default OnClick behaviour.
	 */
	@Override
	public final void onClick(final View v) {
		UserRegisterFragmentView.togglePasswordVisible(outerView);
	}
}
