package com.kh.webike.android.view;

import android.app.Activity;
import android.content.DialogInterface;

import com.kh.webike.android.util.DensityUtil;

/**
 * Dialog button that erases the text in the password editor.
 *
 */
final class RegisterDialogClearPasswordClick implements DialogInterface.OnClickListener {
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
	RegisterDialogClearPasswordClick(final UserRegisterFragmentView outerViewIn) {
		outerView = outerViewIn;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// The password editor is emptied after the dialog closes, and focus returns to it. The
		// cancel listener repeats these steps exactly.
		dialog.dismiss();
		outerView.passwordEdit.setText("");
		final Activity activity = outerView.activity;
		DensityUtil.toggleKeyboard(outerView.passwordEdit);
	}
}
