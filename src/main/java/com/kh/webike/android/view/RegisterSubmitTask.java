package com.kh.webike.android.view;

import android.content.Context;
import android.text.TextUtils;

import com.kh.webike.android.message.MessageRequests;

import java.util.HashMap;
import java.util.Locale;

/**
 * Background job that submits the user register info to the server.
 *
 */
final class RegisterSubmitTask implements Runnable {
	/**
	 * The extra instance of the outer class.
	 */
	final UserRegisterFragmentView outerView;

	/**
	 * Creates the job for the given view.
	 * 
	 * @param outerViewIn
	 *            The extra instance of the outer View class.
	 */
	RegisterSubmitTask(final UserRegisterFragmentView outerViewIn) {
		outerView = outerViewIn;
	}

	/**
	 * Override default run method to run on the background thread.
	 */
	@Override
	public void run() {
		// Cleared before the request so that a map left from an earlier attempt is never read for
		// this one.
		outerView.userData = null;
		
		try {
			final Context context = outerView.activity;
			new HashMap();
			// A Chinese device language sends zh_CN and every other language sends en_US. A
			// missing stored deviceid is sent as "-1".
			outerView.userData = MessageRequests.updateUserProfile(
					"https://www.app-server.example/khl/registration",
					"msg_newuser",
					"22",
					"2.8",
					context.getSharedPreferences("WEBIKE", 0).getString("deviceid", "-1"),
					Locale.getDefault().getLanguage().substring(0, 2).equals("zh") ? "zh_CN" : "en_US",
					"2",
					outerView.nickName,
					outerView.email,
					outerView.password,
					outerView.headStream,
					outerView.smallHeadStream
					);
			
			// String.valueOf turns a missing result into "null". That is neither empty nor "1", so
			// it is reported as failure (-1).
			final String result = String.valueOf(outerView.userData.get("result"));
			if (!TextUtils.isEmpty(result)) {
				if ("1".equals(result)) { // Operation completed!
					outerView.handler.sendEmptyMessage(1);
				} else {
					outerView.handler.sendEmptyMessage(-1);
				}
			} else {
				outerView.handler.sendEmptyMessage(-1);
			}
		} catch (final Exception e) {
			e.printStackTrace();

			// The fallback map carries result -1 and message msg_newuser, so RegisterHandler takes
			// its msg_newuser branch and shows the connection failure alert.
			outerView.userData = new HashMap();
			outerView.userData.put("result", "-1");
			outerView.userData.put("message", "msg_newuser");
			outerView.handler.sendEmptyMessage(-1);
		}
	}
}
