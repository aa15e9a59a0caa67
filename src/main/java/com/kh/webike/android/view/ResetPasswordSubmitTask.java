package com.kh.webike.android.view;

import android.text.TextUtils;

import com.kh.webike.android.message.MessageRequests;

import java.util.HashMap;
import java.util.Locale;

/**
 * Background job that submits the password reset request.
 *
 */
final class ResetPasswordSubmitTask implements Runnable {
	/**
	 * The extra instance to the outer class.
	 */
	final UserResetPasswordFragmentView outerView;
	
	/**
	 * The password to submit.
	 */
	private final String password;
	
	/**
	 * Default constructor of ResetPasswordSubmitTask with
	 * String as password.
	 * 
	 * @param outerViewIn
	 * 				The extra instance to the outer class.
	 * @param passwordIn
	 * 				The password to submit.
	 */
	ResetPasswordSubmitTask(final UserResetPasswordFragmentView outerViewIn, final String passwordIn) {
		outerView = outerViewIn;
		
		password = passwordIn;
	}
	
	@Override
	public void run() {
		// Cleared before the request so that a map from an earlier request is never read for this
		// one.
		outerView.dataMap = null;

		try {
			new HashMap();
			// A Chinese device language sends zh_CN and every other language sends en_US.
			outerView.dataMap = MessageRequests.requestPasswordReset(
					"https://www.app-server.example/khl/passchange",
					"msg_resetpass",
					"22",
					"2.8",
					"2",
					password,
					Locale.getDefault().getLanguage().substring(0, 2).equals("zh") ? "zh_CN" : "en_US"
					);

			// A missing result becomes "null" through String.valueOf. Like any value other than
			// "1", it is sent as failure (-1).
			final String result = String.valueOf(outerView.dataMap.get("result"));
			if (!TextUtils.isEmpty(result)) {
				if ("1".equals(result)) {
					outerView.helper.sendEmptyMessage(1);
				} else {
					outerView.helper.sendEmptyMessage(-1);
				}
			} else {
				outerView.helper.sendEmptyMessage(-1);
			}
		} catch (final Exception e) {
			e.printStackTrace();
			// The fallback map carries result -1 and message msg_resetpass, so the handler's
			// failure path still has data to work with.
			outerView.dataMap = new HashMap();
			outerView.dataMap.put("result", "-1");
			outerView.dataMap.put("message", "msg_resetpass");
			outerView.helper.sendEmptyMessage(-1);
		}
	}
}
