package com.kh.webike.android.view;

import android.view.View;

final class DialogConfirmClickListener implements View.OnClickListener {
	private final ActivityTypeDialog dialog;
	
	DialogConfirmClickListener(ActivityTypeDialog dl){
		this.dialog = dl;
	}

	@Override
	public final void onClick(View v) {
		/**
		 * 紀錄 Settings
		 */
		dialog.setPreferences();
		// Preferences are saved before the dismiss, so the dialog closes only after setPreferences
		// has returned.
		dialog.dialog.dismiss();
	}
}
