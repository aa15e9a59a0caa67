package com.kh.webike.android.view;

import android.view.View;

/**
 * Click listener that opens the head photo source dialog.
 *
 */
final class RegisterReturnLaterClick implements View.OnClickListener {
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
	RegisterReturnLaterClick(final UserRegisterFragmentView outerViewIn) {
		outerView = outerViewIn;
	}
	
	/**
	 * Override default OnClick behaviour.
	 */
	@Override
	public final void onClick(final View v) {
		// Makes the same call as the dismiss dialog listeners, so this button and closing that
		// dialog leave the view alike.
		UserRegisterFragmentView.showPhotoSourceDialog(outerView);
	}
}
