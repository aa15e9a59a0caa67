/*
 * Sends the password join request for the view's activity with the view's password and an empty
 * reason, and stores the response map in loginInfo. It then posts to the view's watcher handler: 1
 * for a result of "1", and -1 otherwise. It differs from the join-apply request in its logType,
 * password and reason.
 */
package com.kh.webike.android.view;

import android.text.TextUtils;

import com.kh.webike.android.message.MessageRequests;
import com.kh.webike.android.util.AppUtils;

import java.util.HashMap;
import java.util.Locale;

// 请求网络处理的runnable类
final class JoinPwdRequestRunnable implements Runnable {
	final ActivityJoinPwdFragmentView view;

	// 构造器
	JoinPwdRequestRunnable(ActivityJoinPwdFragmentView context) {
		super();
		view = context;
	}

	@Override
	public final void run() {
		view.loginInfo = null;
		try {
			// 数据值
			String url = "https://www.rideapp.example/khl/activity";
			String msgType = "msg_inquitactivity";
			String version = "22";
			String protoVersion = "2.8";
			String action = "2";
			String userId = AppUtils
					.getUserId(view.activity);
			String accessToken = AppUtils
					.getUserToken(view.activity);
			String activityId = view.activityBean.getActivityId();
			String type = "1";
			String logType = "1";
			String deviceId = view.activity
					.getSharedPreferences("WEBIKE", 0)
					.getString("deviceid", "-1");
			String password = view.password;
			String reason = "";
			// Chinese locales send zh_CN and others send en_US; a language code shorter than two
			// characters throws and ends in the catch.
			String language = Locale.getDefault().getLanguage()
					.substring(0, 2).equals("zh") ? "zh_CN" : "en_US";
			// 请求数据
			view.loginInfo = MessageRequests.joinActivity(url,
					msgType, version, protoVersion,
					action, userId,
					accessToken, activityId, type,
					logType, deviceId,
					password, reason, language);
			// 结果的分析
			String result = view.loginInfo.get(
					"result")
					+ "";
			// A missing result key turns into the text "null", which is non-empty and not "1", so
			// -1 is sent.
			if (!TextUtils.isEmpty(result)) {
				if ("1".equals(result)) {
					view.watcher
							.sendEmptyMessage(1);
				} else {
					view.watcher
							.sendEmptyMessage(-1);
				}
			} else {
				view.watcher
						.sendEmptyMessage(-1);
			}
		} catch (Exception e) {
			// 异常堆栈
			e.printStackTrace();
			// After any exception, loginInfo holds result "-1", so the handler's error path has a
			// map to read.
			view.loginInfo = new HashMap<String, String>();
			view.loginInfo.put(
					"result", "-1");
			view.loginInfo.put("message",
					"msg_inquitactivity");
			view.watcher.sendEmptyMessage(-1);
		}

	}

}
