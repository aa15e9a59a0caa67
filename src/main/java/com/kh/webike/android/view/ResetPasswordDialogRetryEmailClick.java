package com.kh.webike.android.view;

import android.app.Activity;
import android.content.DialogInterface;

import com.kh.webike.android.util.DensityUtil;

/**
 * Dialog button that closes the dialog and returns to the email field.
 *
 */
final class ResetPasswordDialogRetryEmailClick implements DialogInterface.OnClickListener {
	/**
	 * The extra instance of the outer class.
	 */
	final UserResetPasswordFragmentView outerView;

	/**
	 * Creates the listener for the given view.
	 * 
	 * @param outerViewIn
	 * 				The extra instance of the outer class.
	 */
	ResetPasswordDialogRetryEmailClick(final UserResetPasswordFragmentView outerViewIn) {
		outerView = outerViewIn;
	}

	/**
	 * Override the default onClick method
	 */
	@Override
	public void onClick(final DialogInterface dialog, final int which) {
		// Same steps as the clear-email listeners. The typed address is kept and focus returns to
		// the email input for another attempt.
		dialog.dismiss();
		final Activity activity = outerView.activity;
		DensityUtil.toggleKeyboard(outerView.emailInput);
	}
}
