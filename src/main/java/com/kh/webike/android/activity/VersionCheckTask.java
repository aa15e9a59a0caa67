/*
 * Skips the request when the version name is empty. Otherwise it sends the request and, on
 * success, posts code 1 with the url to activity.helper, which MainHandler turns into the upgrade
 * prompt.
 */
package com.kh.webike.android.activity;

import android.os.Message;
import android.text.TextUtils;

import com.kh.webike.android.message.MessageRequests;
import com.kh.webike.android.util.AppUtils;

import java.util.Map;

/**
 * Sends the app's version name as the request's "ver" to the app server. A result of "1" means a
 * newer version exists; its "url" becomes the upgrade info of the prompt.
 */
final class VersionCheckTask implements Runnable {

	private final MainFragmentActivity activity;

	VersionCheckTask(MainFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		String versionName = activity.getVersionName();
		if (TextUtils.isEmpty(versionName)) {
			return;
		}
		Map result = MessageRequests.requestSimpleMap("http://www.server.example/khl/version",
				"msg_version", "22", versionName, "2", AppUtils.getUserId(activity),
				AppUtils.getUserToken(activity));
		// String.valueOf makes a missing result read as "null", so only a result whose text is "1"
		// passes. A missing or empty url also stops the prompt.
		if ("1".equals(String.valueOf(result.get("result")))
				&& !TextUtils.isEmpty((String) result.get("url"))) {
			Message msg = activity.helper.obtainMessage(1, result.get("url"));
			activity.helper.sendMessage(msg);
		}
	}
}
