package com.kh.webike.android.view;

import android.content.DialogInterface;

/**
 * Confirm button of the sign-up success dialog: clears the form and opens the user page.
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
		// The form is cleared before the dialog closes, and the photo flag is reset before the user
		// page opens. The cancel listener runs the same steps.
		UserRegisterFragmentView.resetForm(outerView);
		dialog.dismiss();
		UserRegisterFragmentView.resetPhotoChosen();
		UserRegisterFragmentView.returnAfterRegister(outerView);
	}
}
