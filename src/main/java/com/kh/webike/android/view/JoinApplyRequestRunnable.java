/*
 * Sends the join request for the view's activity with the trimmed join reason and no password. The
 * response map is stored in the view's extras before the runnable posts to the view's listener
 * handler: 1 when the result is "1", and -1 otherwise.
 */
package com.kh.webike.android.view;

import android.text.TextUtils;

import com.kh.webike.android.message.MessageRequests;
import com.kh.webike.android.util.AppUtils;

import java.util.HashMap;
import java.util.Locale;

// 请求网络处理的runnable类
final class JoinApplyRequestRunnable implements Runnable {
	final ActivityJoinApplyFragmentView view;

	// 构造器
	JoinApplyRequestRunnable(ActivityJoinApplyFragmentView context) {
		super();
		view = context;
	}

	@Override
	public final void run() {
		// This is reset first so the handler does not act on the previous attempt's response.
		view.extras = null;
		try {
			// 网络数据
			String url = "https://www.rideapp.example/khl/activity";
			String message = "msg_inquitactivity";
			String version = "22";
			String protoVersion = "2.8";
			String action = "2";
			String userId = AppUtils
					.getUserId(view.activity);
			String accessToken = AppUtils
					.getUserToken(view.activity);
			String activityId = view.activityBean.getActivityId();
			String type = "1";
			String logType = "2";
			String deviceId = view.activity
					.getSharedPreferences("WEBIKE", 0)
					.getString("deviceid", "-1");
			String password = null;
			String reason = view.joinReasonEdit
					.getText().toString().trim();
			// Chinese locales send zh_CN and all others send en_US; a language code shorter than
			// two characters makes substring throw, which ends in the catch below.
			String language = Locale.getDefault().getLanguage()
					.substring(0, 2).equals("zh") ? "zh_CN" : "en_US";
			// 请求数据
			view.extras = MessageRequests.joinActivity(url,
					message, version, protoVersion,
					action, userId,
					accessToken, activityId, type,
					logType, deviceId, password, reason,
					language);

			// 结果分析
			String result = view.extras.get(
					"result")
					+ "";
			// A missing result key turns into the text "null", which is non-empty and not "1", so
			// -1 is sent.
			if (!TextUtils.isEmpty(result)) {
				if ("1".equals(result)) {
					view.listener
							.sendEmptyMessage(1);
				} else {
					view.listener
							.sendEmptyMessage(-1);
				}
			} else {
				view.listener
						.sendEmptyMessage(-1);
			}
		} catch (Exception e) {
			// 异常堆栈
			e.printStackTrace();
			// After any exception, extras holds result "-1" and the message code, so the handler's
			// error path has a map to read.
			view.extras = new HashMap<String, String>();
			view.extras.put(
					"result", "-1");
			view.extras
					.put("message",
							"msg_inquitactivity");
			view.listener.sendEmptyMessage(-1);
		}
	}

}
