package com.kh.webike.android.view;

import android.app.Activity;
import android.content.DialogInterface;

import com.kh.webike.android.util.DensityUtil;

/**
 * Dialog button that clears the nickname editor.
 *
 */
final class RegisterDialogClearNickNameClick implements DialogInterface.OnClickListener {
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
	RegisterDialogClearNickNameClick(final UserRegisterFragmentView outerViewIn) {
		outerView = outerViewIn;
	}
	
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// Tapping or cancelling both empty the nickname editor. The dialog closes first, then
		// focus goes back to the emptied editor.
		dialog.dismiss();
		outerView.nickNameEdit.setText("");
		final Activity activity = outerView.activity;
		DensityUtil.toggleKeyboard(outerView.nickNameEdit);
	}
}
