/*
 * Sends the on/off flag through MessageRequests.updateFacebookFlag using the stored user id and
 * token, and keeps the response map in server.values. It then posts 1 to server.receiver when the
 * map's result is "1", and -1 otherwise.
 */
package com.kh.webike.android.service;

import android.text.TextUtils;

import com.kh.webike.android.message.MessageRequests;
import com.kh.webike.android.util.AppUtils;

import java.util.HashMap;

/**
 * 线程实现方法。
 */
final class FrontBehindSwitchTask implements Runnable {

	private final String flag;
	
	final SendFrontBehindServer server;
	
	FrontBehindSwitchTask(SendFrontBehindServer server, String onoff) {
		this.server = server;
		this.flag = onoff;
	}

	@Override
	public void run() {
		
		// Cleared first so the handler never reads a response left over from an earlier run.
		server.values = null;
		
		try {
			String userId = AppUtils.getUserId(server.service);
			String accessToken = AppUtils.getUserToken(server.service);
			new HashMap<String, Object>();
			
			server.values = MessageRequests.updateFacebookFlag("https://www.server.example/message", "msg_fbswitch", "22", "2.8", "2", userId, accessToken, "0", flag);

			// A missing result turns into the string "null", which is neither empty nor "1", so it
			// also posts -1.
			String result = server.values.get("result") + "";
			
			if (!TextUtils.isEmpty(result)) {
				if ("1".equals(result)) {
					server.receiver.sendEmptyMessage(1);
				} else {
					server.receiver.sendEmptyMessage(-1);
				}
			} else {
				server.receiver.sendEmptyMessage(-1);
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			
			// Any failure, including a null response map, replaces values with a result -1 map
			// before posting -1, so the handler still finds a map for that outcome.
			server.values = new HashMap<String, Object>();
			server.values.put("result", "-1");
			server.values.put("message", "msg_fbswitch");
			
			server.receiver.sendEmptyMessage(-1);
		}
	}
}
