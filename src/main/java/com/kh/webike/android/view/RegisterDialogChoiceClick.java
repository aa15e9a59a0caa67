package com.kh.webike.android.view;

import android.content.DialogInterface;

/**
 * Listener for the photo picker dialog.
 *
 */
final class RegisterDialogChoiceClick implements DialogInterface.OnClickListener {
	/**
	 * The extra instance of the outer class.
	 */
	final UserRegisterFragmentView outerView;
	
	/**
	 * Creates the listener for the given view.
	 * 
	 * @param outerViewIn
	 *            The extra instance of the outer view class.
	 */
	RegisterDialogChoiceClick(final UserRegisterFragmentView outerViewIn) {
		outerView = outerViewIn;
	}
	
	/**
	 * Override default OnClick behaviour.
	 */
	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		// The item index picks the source: 0 is the camera and 1 is the library. Any other index
		// only closes the dialog without picking anything.
		if (which == 0) { // Take using camera
			UserRegisterFragmentView.takePhoto(outerView);
		} else if (which == 1) { // Pick from library
			UserRegisterFragmentView.pickPhoto(outerView);
		} else { // Cancel
			dialog.dismiss();
		}
	}
}
