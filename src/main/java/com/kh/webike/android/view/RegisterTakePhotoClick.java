package com.kh.webike.android.view;

import android.view.View;

/**
 * Click listener that brings up the photo picker dialog.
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
		// Each click only opens the picker dialog. No photo is taken or uploaded in this listener.
		outerView.openImagePickDialog();
	}
}
