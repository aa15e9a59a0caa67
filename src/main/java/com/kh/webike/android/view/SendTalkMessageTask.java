/*
 * Runnable that calls MessageApi.buildActDataMessage according to sendMode, stores the returned
 * map in uploadParams, and posts 2 to messageHandler when its result is 1, or -2 in every other
 * case.
 */
package com.kh.webike.android.view;

import android.text.TextUtils;

import com.kh.webike.android.message.MessageApi;

import java.util.HashMap;

final class SendTalkMessageTask implements Runnable {
	final ActivitySendTalkFragmentView view;

	SendTalkMessageTask(ActivitySendTalkFragmentView view) {
		this.view = view;
	}

	@Override
	public final void run() {
		// Cleared first so a sendMode other than 12, 8 or 4 leaves it null and reaches the -2
		// branch.
		view.uploadParams = null;
		try {
			// Mode 12 passes trimmed text and the image, mode 8 only the image with empty text,
			// and mode 4 only the trimmed text with no image.
			if(view.sendMode == 12){
				view.uploadParams = MessageApi.buildActDataMessage(
						view.activity, view.channelId,
						String.valueOf(view.sendMode),
						view.contentEdit.getText().toString().trim(), view.imageBytes);
			}else if(view.sendMode == 8){
				view.uploadParams = MessageApi.buildActDataMessage(
						view.activity, view.channelId,
						String.valueOf(view.sendMode),
						"",
						view.imageBytes);
			}else if(view.sendMode == 4){
				view.uploadParams = MessageApi.buildActDataMessage(
						view.activity, view.channelId,
						String.valueOf(view.sendMode),
						view.contentEdit.getText().toString().trim(), null);
			}
			if (view.uploadParams != null) {
				// String.valueOf turns a missing result key into the text null, which is not 1 and
				// so is reported as -2.
				String result = String.valueOf(view.uploadParams
						.get("result"));
				if (!TextUtils.isEmpty(result)) {
					if ("1".equals(result)) {
						view.messageHandler
								.sendEmptyMessage(2);
					} else {
						view.messageHandler
								.sendEmptyMessage(-2);
					}
				} else {
					view.messageHandler
							.sendEmptyMessage(-2);
				}
			} else {
				view.messageHandler
						.sendEmptyMessage(-2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On an exception uploadParams is replaced by a map with result -1 and a message key
			// before -2 is posted.
			view.uploadParams = new HashMap<>();
			view.uploadParams.put("result",
					"-1");
			view.uploadParams
					.put("message",
							"msg_actdatamsg_pub");
			view.messageHandler
					.sendEmptyMessage(-2);
		}

	}

}
