package com.kh.webike.android.view;

import android.content.DialogInterface;

/**
 * Dialog cancel behaviour that closes the dialog and returns from the view.
 *
 */
final class RegisterDialogDismissCancel implements DialogInterface.OnCancelListener {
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
	RegisterDialogDismissCancel(final UserRegisterFragmentView outerViewIn) {
		outerView = outerViewIn;
	}
	
	@Override
	public final void onCancel(final DialogInterface dialog) {
		// Mirrors the dismiss button, so a back press or an outside touch leaves the view the same
		// way a tap does.
		dialog.dismiss();
		UserRegisterFragmentView.showPhotoSourceDialog(outerView);
	}
}
