package com.kh.webike.android.view;

import android.content.DialogInterface;

/**
 * Dialog button that closes the dialog and returns from the view.
 *
 */
final class RegisterDialogDismissClick implements DialogInterface.OnClickListener {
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
	RegisterDialogDismissClick(final UserRegisterFragmentView outerViewIn) {
		outerView = outerViewIn;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Both the button and the cancel path dismiss the dialog and then return later. Neither
		// one starts an upload.
		dialog.dismiss();
		UserRegisterFragmentView.showPhotoSourceDialog(outerView);
	}
}
