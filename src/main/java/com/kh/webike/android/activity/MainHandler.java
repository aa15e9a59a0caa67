/*
 * Turns the what codes sent by VersionCheckTask and UnreadMessageCheckTask into UI changes on the
 * main screen. The activity is held weakly, and a screen that is gone or finishing is left
 * untouched. Codes other than 1 to 3 are ignored.
 */
package com.kh.webike.android.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

/**
 * Carries the main screen's background results to the UI thread: 1 a newer version (obj: the
 * upgrade info), 2 unread messages (show the bottom bar's dot), 3 none (hide it).
 */
final class MainHandler extends Handler {

	private final WeakReference activityRef;

	MainHandler(MainFragmentActivity activity) {
		this.activityRef = new WeakReference(activity);
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		MainFragmentActivity activity = (MainFragmentActivity) activityRef.get();
		if (activity == null || activity.isFinishing()) {
			return;
		}
		switch (msg.what) {
		case 1:
			// obj is the url string that VersionCheckTask put into the message.
			MainFragmentActivity.showUpgradeDialog(activity, (String) msg.obj);
			break;
		case 2:
			activity.bottomLayout.getMsgDot().setVisibility(View.VISIBLE);
			break;
		case 3:
			activity.bottomLayout.getMsgDot().setVisibility(View.GONE);
			break;
		default:
			break;
		}
	}
}
