package com.kh.webike.android.view;

import android.view.View;

/**
 * Forwards a click to MessageDialog.openSosView for the dialog it was built with.
 */
final class ActionThreeClickListener implements View.OnClickListener {
	
	final MessageDialog dialog;

	ActionThreeClickListener(MessageDialog dialogView) {
		this.dialog = dialogView;
	}
	
	@Override
	public final void onClick(View v) {
		MessageDialog.openSosView(this.dialog);
	}

}
