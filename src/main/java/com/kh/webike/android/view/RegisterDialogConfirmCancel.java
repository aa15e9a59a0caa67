package com.kh.webike.android.view;

import android.content.DialogInterface;

/**
 * Cancel behaviour of the sign-up success dialog: clears the form and opens the user page.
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
		// Backing out of this dialog still opens the user page. It runs the same four steps as the
		// confirm button, in the same order.
		UserRegisterFragmentView.resetForm(outerView);
		dialog.dismiss();
		UserRegisterFragmentView.resetPhotoChosen();
		UserRegisterFragmentView.returnAfterRegister(outerView);
	}
}
