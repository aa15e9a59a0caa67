package com.kh.webike.android.view;

import android.content.DialogInterface;

/**
 * Dialog confirm button that closes the dialog and starts the photo upload.
 *
 */
final class RegisterDialogConfirmClick implements DialogInterface.OnClickListener {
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
	RegisterDialogConfirmClick(final UserRegisterFragmentView outerViewIn) {
		outerView = outerViewIn;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// The upload is prepared before the dialog closes, and the static dialog state is reset
		// before uploadPhoto starts. The cancel listener runs the same steps.
		outerView.prepareForUpload();
		dialog.dismiss();
		UserRegisterFragmentView.resetDialogState();
		outerView.uploadPhoto();
	}
}
