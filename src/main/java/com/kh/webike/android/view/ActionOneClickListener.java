package com.kh.webike.android.view;

import android.view.View;

/**
 * Forwards a click to MessageDialog.openUserPosition for the dialog it was built with.
 */
final class ActionOneClickListener implements View.OnClickListener {

	final MessageDialog dialog;
	
	ActionOneClickListener(MessageDialog dialogView) {
		this.dialog = dialogView;
	}
	
	@Override
	public final void onClick(View v) {
		MessageDialog.openUserPosition(this.dialog);
	}

}
