package com.kh.webike.android.view;

import android.content.DialogInterface;

/**
 * Dialog cancel behaviour that closes the dialog and starts the photo upload.
 *
 */
final class RegisterDialogConfirmCancel implements DialogInterface.OnCancelListener {
	/**
	 * The extra instance of the outer View class.
	 */
	final UserRegisterFragmentView outerView;
	
	/**
	 * Creates the listener for the given view.
	 * 
	 * @param outerViewIn
	 *            The extra instance of the outer View class.
	 */
	RegisterDialogConfirmCancel(final UserRegisterFragmentView outerViewIn) {
		outerView = outerViewIn;
	}
	
	@Override
	public final void onCancel(final DialogInterface dialog) {
		// Backing out of this dialog still uploads the photo. It runs the same four steps as the
		// confirm button, in the same order.
		outerView.prepareForUpload();
		dialog.dismiss();
		UserRegisterFragmentView.resetDialogState();
		outerView.uploadPhoto();
	}
}
