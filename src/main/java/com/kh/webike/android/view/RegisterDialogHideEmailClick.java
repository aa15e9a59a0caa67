package com.kh.webike.android.view;

import android.app.Activity;
import android.content.DialogInterface;

import com.kh.webike.android.util.DensityUtil;

/**
 * Dialog button that closes the dialog and returns to the email editor.
 *
 */
final class RegisterDialogHideEmailClick implements DialogInterface.OnClickListener {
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
	RegisterDialogHideEmailClick(final UserRegisterFragmentView outerViewIn) {
		outerView = outerViewIn;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Unlike the clear listeners, this leaves the typed email unchanged. It only closes the
		// dialog and returns focus to the email editor.
		dialog.dismiss();
		final Activity activity = outerView.activity;
		DensityUtil.toggleKeyboard(outerView.emailEdit);
	}
}
