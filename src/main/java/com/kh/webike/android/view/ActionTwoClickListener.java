package com.kh.webike.android.view;

import android.view.View;

/**
 * Forwards a click to MessageDialog.openActivityDetail for the dialog it was built with.
 */
final class ActionTwoClickListener implements View.OnClickListener {
	
	final MessageDialog dialog;

	ActionTwoClickListener(MessageDialog dialogView) {
		this.dialog = dialogView;
	}
	
	@Override
	public final void onClick(View v) {
		MessageDialog.openActivityDetail(this.dialog);
	}
}
