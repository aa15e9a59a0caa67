package com.kh.webike.android.view;

import android.app.Activity;
import android.content.DialogInterface;

import com.kh.webike.android.util.DensityUtil;

/**
 * Dialog button that clears the email editor.
 *
 */
final class RegisterDialogClearEmailClick implements DialogInterface.OnClickListener {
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
	RegisterDialogClearEmailClick(final UserRegisterFragmentView outerViewIn) {
		outerView = outerViewIn;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Tapping or cancelling both empty the email editor. The dialog is dismissed first and
		// focus moves to the emptied editor last.
		dialog.dismiss();
		outerView.emailEdit.setText("");
		final Activity activity = outerView.activity;
		DensityUtil.toggleKeyboard(outerView.emailEdit);
	}
}
