/*
 * Holds the activity strongly for as long as it stays registered. The package constructor's byte
 * argument is never read; it only forwards to the private constructor.
 */
package com.kh.webike.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

/**
 * MessageActivity's counterpart of MainFragmentActivity's receiver: on
 * "com.kh.webike.android.action.MESSAGE" carrying a stored message's id, lights the unread dot of
 * the activity's bottom bar when it has one. The rows themselves are added by the fragment's own
 * receiver.
 */
final class MessageActivityReceiver extends BroadcastReceiver {

	private final MessageActivity activity;

	private MessageActivityReceiver(MessageActivity activity) {
		this.activity = activity;
	}

	MessageActivityReceiver(MessageActivity activity, byte unused) {
		this(activity);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		Bundle extras = intent.getExtras();
		// getInt gives 0 when msgid is missing, so a broadcast without a positive id is ignored.
		// The null check covers a broadcast that arrives before the bottom bar is set.
		if (extras != null && extras.getInt("msgid") > 0 && activity.bottomLayout != null) {
			activity.bottomLayout.getMsgDot().setVisibility(View.VISIBLE);
		}
	}
}
