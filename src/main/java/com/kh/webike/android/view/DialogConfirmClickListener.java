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
		ActivityTypeDialog.notifyActivityType(dialog);
		// The type is reported before the dismiss, so the dialog closes only after notifyActivityType
		// has returned.
		dialog.dialog.dismiss();
	}
}
