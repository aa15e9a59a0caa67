package com.kh.webike.android.view;

import android.app.Activity;
import android.content.DialogInterface;

import com.kh.webike.android.util.DensityUtil;

/**
 * Dialog cancel behaviour that clears the nickname editor.
 *
 */
final class RegisterDialogClearNickNameCancel implements DialogInterface.OnCancelListener {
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
	RegisterDialogClearNickNameCancel(final UserRegisterFragmentView outerViewIn) {
		outerView = outerViewIn;
	}
	
	@Override
	public final void onCancel(final DialogInterface dialog) {
		// Cancelling matches the button, so every way out of this dialog clears the nickname field
		// and puts focus back on it.
		dialog.dismiss();
		outerView.nickNameEdit.setText("");
		final Activity activity = outerView.activity;
		DensityUtil.toggleKeyboard(outerView.nickNameEdit);
	}
}
