/*
 * Click handler for the delete popup's action area. It builds and shows a confirmation alert, with
 * DeleteConfirmListener on the confirm button, CancelClickListener on the cancel button and
 * DismissOnCancelListener on cancellation.
 */
package com.kh.webike.android.view;

import android.view.View;

import com.kh.webike.android.R;
import com.kh.webike.android.util.DialogUtils;

final class DeleteClickListener implements View.OnClickListener {

	final DeleteOperationDialog dialog;

	DeleteClickListener(DeleteOperationDialog container) {
		this.dialog = container;
	}

	@Override
	public final void onClick(View v) {
		
		// A new alert is built only when none exists or the previous one is no longer showing, so
		// repeated taps never stack alerts.
		if(null == this.dialog.alertDialog || !this.dialog.alertDialog.isShowing()) {
			this.dialog.alertDialog = DialogUtils.buildDialog(this.dialog.activity,
	        		this.dialog.activity.getString(R.string.alert_delete_record),
	        		null,
					true,
					this.dialog.activity.getString(R.string.confirm),
					this.dialog.activity.getString(R.string.cancel),
					new DeleteConfirmListener(this.dialog),
					new CancelClickListener(this.dialog)).create();
	        this.dialog.alertDialog.setOnCancelListener(new DismissOnCancelListener(dialog));
	        this.dialog.alertDialog.show();
		}
		
	}

}
