/*
 * Cancel button of the delete confirmation alert: it closes the alert it was pressed in, then the
 * delete popup itself through the popup's self-referencing dialog field.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

final class CancelClickListener implements DialogInterface.OnClickListener {
	
	final DeleteOperationDialog dialog;
	
	CancelClickListener(DeleteOperationDialog container) {
		this.dialog = container;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		dialog.dismiss();
		
		this.dialog.dialog.dismiss();
	}

}
