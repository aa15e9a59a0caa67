package com.kh.webike.android.view;

import android.view.View;

/**
 * Click listener that hides the soft keyboard.
 *
 */
final class RegisterPasswordSubmitClick implements View.OnClickListener {
	/**
	 * The extra instance of the outer class.
	 */
	final UserRegisterFragmentView outerView;
	
	/**
	 * Creates the listener for the given view.
	 * 
	 * @param outerViewIn
	 *            The extra instance of the outer view class.
	 */
	RegisterPasswordSubmitClick(final UserRegisterFragmentView outerViewIn) {
		outerView = outerViewIn;
	}
	
	/**
	 * Override default OnClick behaviour.
	 */
	@Override
	public final void onClick(final View v) {
		// Only hides the keyboard and sends no register request.
		UserRegisterFragmentView.hideKeyboard(outerView);
	}
}
