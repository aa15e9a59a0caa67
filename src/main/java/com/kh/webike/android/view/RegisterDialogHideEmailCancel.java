package com.kh.webike.android.view;

import android.app.Activity;
import android.content.DialogInterface;

import com.kh.webike.android.util.DensityUtil;

/**
 * Dialog cancel behaviour that returns to the email editor.
 *
 */
final class RegisterDialogHideEmailCancel implements DialogInterface.OnCancelListener {
	/**
	 * The extra instance of the outer class.
	 */
	final UserRegisterFragmentView outerView;
	
	/**
	 * Creates the listener for the given view.
	 * 
	 * @param outerViewIn
	 *            The extra instance of the outer View class.
	 */
	RegisterDialogHideEmailCancel(final UserRegisterFragmentView outerViewIn) {
		outerView = outerViewIn;
	}
	
	@Override
	public final void onCancel(final DialogInterface dialog) {
		// Cancelling matches the button. The email text is kept and focus returns to the editor so
		// it can be corrected.
		dialog.dismiss();
		final Activity activity = outerView.activity;
		DensityUtil.toggleKeyboard(outerView.emailEdit);
	}
}
