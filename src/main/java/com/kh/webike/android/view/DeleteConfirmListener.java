/*
 * Confirm button of the delete alert: it closes the alert, shows a progress dialog and starts
 * DeleteMessageTask on a new thread, so the network request does not run on the UI thread;
 * DeleteResultHandler later dismisses the progress dialog.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

import com.kh.webike.android.util.DialogUtils;

/**
 * The delete confirm listener，which will perform the delete action
 */
final class DeleteConfirmListener implements DialogInterface.OnClickListener {

	final DeleteOperationDialog dialog;
	
	DeleteConfirmListener(DeleteOperationDialog container) {
		this.dialog = container;
	}
	
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		dialog.dismiss();
		
		DialogUtils.showProgressDialog(this.dialog.activity, false);
		
		new Thread(new DeleteMessageTask(this.dialog)).start();
	}

}
