package com.kh.webike.android.view;

import android.view.View;

/**
 * Click listener that submits the user register info.
 *
 */
final class RegisterSubmitClick implements View.OnClickListener {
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
	RegisterSubmitClick(final UserRegisterFragmentView outerViewIn) {
		outerView = outerViewIn;
	}

	/**
	 * Override default OnClick behaviour.
	 */
	@Override
	public void onClick(final View v) {
		// The keyboard is hidden before the register request.
		UserRegisterFragmentView.hideKeyboard(outerView);
		UserRegisterFragmentView.validateAndRegister(outerView);
	}
}
