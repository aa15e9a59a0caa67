/*
 * Runs the delete request for the popup's activityId and msgId with the user's id and token, then
 * posts the outcome to the popup's handler as what 1 for success or -1 for any failure. It runs on
 * a worker thread started by DeleteConfirmListener, so it touches no views and leaves all UI work
 * to DeleteResultHandler.
 */
package com.kh.webike.android.view;

import android.text.TextUtils;

import com.kh.webike.android.message.MessageRequests;
import com.kh.webike.android.util.AppUtils;

import java.util.Map;

final class DeleteMessageTask implements Runnable {
	
	final DeleteOperationDialog dialog;

	DeleteMessageTask(DeleteOperationDialog container) {
		this.dialog = container;
	}
	
	@Override
	public final void run() {
		try {
			final Map response = MessageRequests.requestMessageDetail(
					"http://service.example/api/message", "msg_actdelmsg_pub", "22",
					"2.8",
					"2",
					AppUtils.getUserId(this.dialog.activity),
					AppUtils.getUserToken(this.dialog.activity),
					this.dialog.activityId,
					this.dialog.msgId);
			// A missing "result" entry becomes the text "null" through String.valueOf, which is
			// neither empty nor "1", so it reports -1; only the exact string "1" counts as
			// success.
			String result = String.valueOf(response.get("result"));
			
			if(null != response && !TextUtils.isEmpty(result)) {
				if("1".equals(result)) {
					this.dialog.handler.sendEmptyMessage(1);
				} else {
					this.dialog.handler.sendEmptyMessage(-1);
				}
			} else {
				this.dialog.handler.sendEmptyMessage(-1);
			}
		} catch (Exception e) {
			// Any exception from the request or from reading the response becomes -1, so the
			// progress dialog is still dismissed.
			e.printStackTrace();
			this.dialog.handler.sendEmptyMessage(-1);
		}
	}

}
