/*
 * Runs the user query for UserInformationThridFragmentView by calling MessageApi.buildUserQuery
 * with user id, session id and the given value. The map is posted to view.handler as message 1
 * when result is "1" and as -1 in every other case.
 */
package com.kh.webike.android.view;

import android.text.TextUtils;

import com.kh.webike.android.message.MessageApi;

import java.util.HashMap;
import java.util.Map;

final class ThridFragmentQueryUserRunnable implements Runnable {
	final UserInformationThridFragmentView view;

	private final String value;

	ThridFragmentQueryUserRunnable(UserInformationThridFragmentView userInformationView, String data) {
		super();
		view = userInformationView;
		value = data;
	}

	@Override
	public final void run() {
		Map extras = null;
		try {
			extras = MessageApi.buildUserQuery(view.userId, view.sessionId, value);
			// A null map or missing result key throws here and falls into the catch below.
			String result = extras.get("result").toString();
			if (!TextUtils.isEmpty(result)) {
				if ("1".equals(result)) {
					view.handler.obtainMessage(1, extras).sendToTarget();
				} else {
					view.handler.obtainMessage(-1, extras).sendToTarget();
				}
			} else {
				view.handler.obtainMessage(-1, extras).sendToTarget();
			}
		} catch (Exception e) {
			e.printStackTrace();
			// The fallback map carries result -1 and message key msg_queryuser, so the -1 message
			// always has an object attached.
			extras = new HashMap<String, Object>();
			extras.put("result", "-1");
			extras.put("message", "msg_queryuser");
			view.handler.obtainMessage(-1, extras).sendToTarget();
		}
	}

}
