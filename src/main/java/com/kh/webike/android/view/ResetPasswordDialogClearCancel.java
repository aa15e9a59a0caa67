package com.kh.webike.android.view;

import android.content.DialogInterface;

/**
 * Dialog cancel behaviour that clears the email address field.
 *
 */
final class ResetPasswordDialogClearCancel implements DialogInterface.OnCancelListener {
	/**
	 * The extra instance of the outer class.
	 */
	final UserResetPasswordFragmentView outerView;
	
	/**
	 * Creates the listener for the given view.
	 * 
	 * @param outerViewIn
	 *            The extra instance of the outer View class.
	 */
	ResetPasswordDialogClearCancel(final UserResetPasswordFragmentView outerViewIn) {
		outerView = outerViewIn;
	}
	
	@Override
	public final void onCancel(final DialogInterface dialog) {
		// Mirrors the clear button. Leaving the dialog with back or an outside touch also empties
		// the email input.
		dialog.dismiss();
		outerView.emailInput.setText("");
	}
}
