/*
 * Handler that receives the send results and updates the send view: 1 shows a preview of
 * imageBytes, 2 starts the background upload and refreshes, and -2 shows the failure. The view is
 * held through a WeakReference so a pending message cannot keep it alive.
 */
package com.kh.webike.android.view;

import android.os.Handler;
import android.os.Message;

import com.kh.webike.android.util.DialogUtils;

import java.lang.ref.WeakReference;

final class SendTalkHandler extends Handler {
	WeakReference viewRef = null;

	SendTalkHandler(ActivitySendTalkFragmentView view) {
		viewRef = new WeakReference(view);
	}

	@Override
	public final void handleMessage(Message msg) {
		ActivitySendTalkFragmentView view = (ActivitySendTalkFragmentView) viewRef
				.get();

		// The progress dialog is dismissed for 1, 2 and -2 even when the view has already been
		// collected.
		super.handleMessage(msg);

		switch (msg.what) {
		case 1: // 预览
			DialogUtils.dismissProgressDialog();
			if (view == null) {
				break;
			}
			if (view.imageBytes != null) {
				ActivitySendTalkFragmentView.showPreview(view, view.imageBytes);
			}
			break;
		case 2: // 成功
			DialogUtils.dismissProgressDialog();
			if (view == null) {
				break;
			}
			ActivitySendTalkFragmentView.uploadInBackground(view);
			view.refreshAfterSend();
			// uploadParams is cleared after the upload and refresh have used it, so the next send
			// starts from null.
			view.uploadParams = null;
			break;
		case -2: // 失败
			DialogUtils.dismissProgressDialog();
			if (view == null) {
				break;
			}
			ActivitySendTalkFragmentView.showSendFailure(view);
			view.uploadParams = null;
			break;
		default:
			break;
		}
	}

}
