package com.kh.webike.android.view;

import android.app.Activity;
import android.content.DialogInterface;

import com.kh.webike.android.util.DensityUtil;

/**
 * Dialog cancel behaviour that returns to the email field.
 *
 */
final class ResetPasswordDialogRetryEmailCancel implements DialogInterface.OnCancelListener {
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
	ResetPasswordDialogRetryEmailCancel(final UserResetPasswordFragmentView outerViewIn) {
		outerView = outerViewIn;
	}

	/**
	 * Override the default onCancel method
	 */
	@Override
	public void onCancel(final DialogInterface dialog) {
		// Cancelling matches the retry button, so backing out keeps the address and refocuses the
		// email input.
		dialog.dismiss();
		final Activity activity = outerView.activity;
		DensityUtil.toggleKeyboard(outerView.emailInput);
	}
}
