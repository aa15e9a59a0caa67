/*
 * When the confirmation alert is cancelled, this dismisses that alert only; the delete popup stays
 * open.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

final class DismissOnCancelListener implements
		DialogInterface.OnCancelListener {

	final DeleteOperationDialog dialog;
	
	DismissOnCancelListener(DeleteOperationDialog container) {
		this.dialog = container;
	}
	
	@Override
	public final void onCancel(DialogInterface dialog) {
		dialog.dismiss();
	}

}
