/*
 * Runs the user query off the caller's thread by calling MessageApi.buildUserQuery with the view's
 * session id, user id and the given value. The result map is posted to view.handler as message 1
 * on success or -1 otherwise.
 */
package com.kh.webike.android.view;

import android.text.TextUtils;

import com.kh.webike.android.message.MessageApi;

import java.util.HashMap;
import java.util.Map;

final class QueryUserRunnable implements Runnable {
	final UserInformationFragmentView view;

	private final String value;

	QueryUserRunnable(UserInformationFragmentView userInformationView,
			String data) {
		super();
		view = userInformationView;
		value = data;
	}

	@Override
	public final void run() {
		Map params = null;
		try {
			params = MessageApi
					.buildUserQuery(view.sessionId, view.userId, value);
			// Only a result of "1" counts as success. Any other or empty result goes out as -1,
			// still carrying the map.
			String result = params.get("result").toString();
			if (!TextUtils.isEmpty(result)) {
				if ("1".equals(result))
					view.handler.obtainMessage(1, params).sendToTarget();
				else
					view.handler.obtainMessage(-1, params).sendToTarget();
			} else {
				view.handler.obtainMessage(-1, params).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including a null map from buildUserQuery, is replaced by a map with
			// result -1 and message key msg_queryuser. The handler therefore still gets a -1 reply
			// with an object.
			params = new HashMap();
			params.put("result", "-1");
			params.put("message", "msg_queryuser");
			view.handler.obtainMessage(-1, params).sendToTarget();
		}
	}
}
