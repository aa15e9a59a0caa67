/*
 * Holds the main screen directly. The byte argument of the package constructor is never read; it
 * only forwards to the private one.
 */
package com.kh.webike.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * On "com.kh.webike.android.action.MESSAGE" carrying a stored message's id, lights the bottom
 * bar's unread dot.
 */
final class MessageBroadcastReceiver extends BroadcastReceiver {

	private final MainFragmentActivity activity;

	private MessageBroadcastReceiver(MainFragmentActivity activity) {
		this.activity = activity;
	}

	MessageBroadcastReceiver(MainFragmentActivity activity, byte unused) {
		this(activity);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		// A missing msgid reads as 0 and is ignored. bottomLayout must already be set when the
		// broadcast arrives, since it is not checked here.
		if (extras != null && extras.getInt("msgid") > 0) {
			activity.bottomLayout.getMsgDot().setVisibility(View.VISIBLE);
		}
	}
}
