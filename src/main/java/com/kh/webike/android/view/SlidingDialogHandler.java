package com.kh.webike.android.view;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

/**
 * The handler to deal with the dialog dismiss
 */
final class SlidingDialogHandler extends Handler {
	
	WeakReference dialogRef = null;
	
	SlidingDialogHandler(SlidingScreenDialog d) {
		this.dialogRef = new WeakReference(d);
	}

	@Override
	public final void handleMessage(Message msg) {
		
		SlidingScreenDialog dialog = (SlidingScreenDialog) this.dialogRef.get();
		
		super.handleMessage(msg);
		if(null == dialog) {
			return;
		}
		// Only what == 1 dismisses, and other messages are ignored.
		if(1 == msg.what) {
			dialog.dialog.dismiss();
		}
	}

}
