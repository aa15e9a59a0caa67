/*
 * Sends one chat message through MessageApi.buildDataMessage on a worker thread and reports to the
 * ui handler: 20 when the result map's "result" is "1", otherwise -20. Type 4 sends its content as
 * text, type 8 as the first byte array and type 2 as the second; any other type gets a failure
 * map. The adapter index is stored in the result map alongside the reply, and any exception also
 * leaves a failure map and posts -20.
 */
package com.kh.webike.android.fragment;

import android.text.TextUtils;

import com.kh.webike.android.message.ChatMessage;
import com.kh.webike.android.message.MessageApi;

import java.util.HashMap;

final class MessageSendRunnable implements Runnable {

	final MessageFragmentSit sit;
	private final ChatMessage message;
	private final int adapterIndex;

	MessageSendRunnable(MessageFragmentSit sit, ChatMessage message, int adapterIndex) {
		this.sit = sit;
		this.message = message;
		this.adapterIndex = adapterIndex;
	}

	@Override
	public final void run() {
		// Cleared first so a result left by an earlier send is never read for this one.
		sit.sendResult = null;
		try {
			// Type 4 passes its content as a string through String.valueOf, with both byte arrays
			// null.
			if (this.message.getType() == 4) {
				if (!sit.isGeneralChannel) {
					sit.sendResult = MessageApi.buildDataMessage(
                            sit.activity,
							"",
							message.getChannelId(),
							String.valueOf(message.getType()),
							String.valueOf(message.getContent()),
							(byte[]) null, (byte[]) null, (String) null);
				}

				sit.sendResult.put("adapterIndex", adapterIndex);
			} else if (this.message.getType() == 8) {
				if (!sit.isGeneralChannel) {
					sit.sendResult = MessageApi.buildDataMessage(
                            sit.activity,
							"",
							message.getChannelId(),
							String.valueOf(message.getType()),
							"",
							(byte[]) message.getContent(),
							(byte[]) null, (String) null);
				}

				sit.sendResult.put("adapterIndex", adapterIndex);
			} else if (this.message.getType() == 2) {
				if (!sit.isGeneralChannel) {
					sit.sendResult = MessageApi.buildDataMessage(
                            sit.activity,
							"",
							message.getChannelId(),
							String.valueOf(message.getType()),
							"",
							(byte[]) null,
							(byte[]) message.getContent(), (String) null);
				}
				sit.sendResult.put("adapterIndex", adapterIndex);
			} else {
				sit.sendResult = new HashMap();
				sit.sendResult.put("result", "-1");
				sit.sendResult.put("message", "msg_datamsg");
				sit.uiHandler.sendEmptyMessage(-20);
			}

			// String.valueOf turns a missing "result" entry into the text "null", which is not "1"
			// and so leads to -20.
			final String RESULT = String.valueOf(sit.sendResult
					.get("result"));

			if (!TextUtils.isEmpty(RESULT)) {
				if ("1".equals(RESULT)) {
					sit.uiHandler.sendEmptyMessage(20);
				} else {
					sit.uiHandler.sendEmptyMessage(-20);
				}
			} else {
				sit.uiHandler.sendEmptyMessage(-20);
			}
		} catch (Exception e) {
			e.printStackTrace();

			// The failure map uses the same keys as the one for unknown types, so readers of
			// sendResult find "result" as "-1".
			sit.sendResult = new HashMap();
			sit.sendResult.put("result", "-1");
			sit.sendResult.put("message", "msg_datamsg");
			sit.uiHandler.sendEmptyMessage(-20);
		}
	}
}
