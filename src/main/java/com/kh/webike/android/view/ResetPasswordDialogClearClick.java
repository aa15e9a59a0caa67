package com.kh.webike.android.view;

import android.content.DialogInterface;

/**
 * Dialog button that clears the email address field.
 *
 */
final class ResetPasswordDialogClearClick implements DialogInterface.OnClickListener {
	/**
	 * Extra instance of the outer class.
	 */
	final UserResetPasswordFragmentView outerView;
	
	/**
	 * Creates the listener for the given view.
	 * 
	 * @param outerViewIn
	 * 				Extra instance of the outer class.
	 */
	ResetPasswordDialogClearClick(final UserResetPasswordFragmentView outerViewIn) {
		outerView = outerViewIn;
	}
	
	/**
	 * Override the default onClick method to clear email address field.
	 */
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// Tapping or cancelling both empty the email input, so no exit keeps the old address.
		// Focus is not moved here.
		dialog.dismiss();
		outerView.emailInput.setText("");
	}
}
