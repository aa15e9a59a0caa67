package com.kh.webike.android.view;

import android.app.Activity;
import android.content.DialogInterface;

import com.kh.webike.android.util.DensityUtil;

/**
 * Dialog cancel behaviour that erases the text in the password editor.
 *
 */
final class RegisterDialogClearPasswordCancel implements DialogInterface.OnCancelListener {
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
	RegisterDialogClearPasswordCancel(final UserRegisterFragmentView outerViewIn) {
		outerView = outerViewIn;
	}
	
	@Override
	public final void onCancel(final DialogInterface dialog) {
		// Cancelling matches the button, so backing out of the dialog also erases the password
		// text and moves focus to it.
		dialog.dismiss();
		outerView.passwordEdit.setText("");
		final Activity activity = outerView.activity;
		DensityUtil.toggleKeyboard(outerView.passwordEdit);
	}
}
