package com.kh.webike.android.view;

import android.app.Activity;
import android.content.DialogInterface;

import com.kh.webike.android.util.DensityUtil;

/**
 * Dialog cancel behaviour that clears the email editor.
 *
 */
final class RegisterDialogClearEmailCancel implements DialogInterface.OnCancelListener {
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
	RegisterDialogClearEmailCancel(final UserRegisterFragmentView outerViewIn) {
		outerView = outerViewIn;
	}
	
	@Override
	public final void onCancel(final DialogInterface dialog) {
		// Cancelling takes the same steps as the button, so every way out of this dialog clears
		// the email field and refocuses it.
		dialog.dismiss();
		outerView.emailEdit.setText("");
		final Activity activity = outerView.activity;
		DensityUtil.toggleKeyboard(outerView.emailEdit);
	}
}
