/*
 * Handles results from ScanInputFileTask for TestInputFileActivity, which it holds weakly. Both
 * codes dismiss the shared progress dialog. Code 1 also attaches the fileAdapter the task built.
 */
package com.kh.webike.android.test;

import android.os.Handler;
import android.os.Message;

import com.kh.webike.android.util.DialogUtils;

import java.lang.ref.WeakReference;

final class InputFileHandler extends Handler {

	WeakReference activityRef = null;

	InputFileHandler(TestInputFileActivity act) {
		activityRef = new WeakReference(act);
	}

	@Override
	public void handleMessage(final Message msg) {
		final TestInputFileActivity activity = (TestInputFileActivity) activityRef.get();
		super.handleMessage(msg);
		
		switch (msg.what) {
			// Every failure branch in ScanInputFileTask sends -1, which here only closes the
			// progress dialog.
			case -1:
				DialogUtils.dismissProgressDialog();
				break;
			case 1:
				DialogUtils.dismissProgressDialog();
				// The dialog is dismissed before this check, so it closes even when the activity
				// has already been collected.
				if (activity == null) {
					break;
				}
				activity.fileListView.setAdapter(activity.fileAdapter);
				break;
		}
	}
}
