/*
 * Performs the logout request for UserInformationThridFragmentView and reports it to view.handler
 * with empty messages: 3 for result "1" and -3 otherwise. The result map travels in the shared
 * field view.extras rather than in the message.
 */
package com.kh.webike.android.view;

import android.text.TextUtils;

import com.kh.webike.android.message.MessageApi;

import java.util.HashMap;

final class ThridFragmentLogoutStatusRunnable implements Runnable {
	final UserInformationThridFragmentView view;

	ThridFragmentLogoutStatusRunnable(UserInformationThridFragmentView userInformationView) {
		super();
		view = userInformationView;
	}

	@Override
	public final void run() {
		// Cleared before the request so no map from an earlier call stays in view.extras while
		// this one runs.
		view.extras = null;
		try {
			view.extras = MessageApi.buildUserLogout(view.userId,
					view.sessionId);
			String result = view.extras.get("result").toString();
			if (!TextUtils.isEmpty(result)) {
				if ("1".equals(result)) {
					view.handler.sendEmptyMessage(3);
				} else {
					view.handler.sendEmptyMessage(-3);
				}
			} else {
				view.handler.sendEmptyMessage(-3);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// On any failure, including a null map, extras gets a fallback with result -1 and
			// message key msg_userlogoutsta before -3 is sent.
			view.extras = new HashMap<String, Object>();
			view.extras.put("result", "-1");
			view.extras.put("message", "msg_userlogoutsta");
			view.handler.sendEmptyMessage(-3);
		}
	}

}
