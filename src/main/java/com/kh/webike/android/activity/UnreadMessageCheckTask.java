/*
 * Reads the unread count and the pending-notice flag, then sends code 2 or 3 to activity.helper.
 * MainHandler turns those codes into showing or hiding the dot.
 */
package com.kh.webike.android.activity;

import com.kh.webike.android.util.AppUtils;

/**
 * Counts the unread messages of the user's rides and the unread join notices, and has the main
 * handler show the bottom bar's dot when there are any, or hide it.
 */
final class UnreadMessageCheckTask implements Runnable {

	private final MainFragmentActivity activity;

	UnreadMessageCheckTask(MainFragmentActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		int unread = AppUtils.countUnreadMessages("0", activity, activity.application.getChannelDao());
		boolean notice = activity.application.getMessageManager().hasPendingNotice();
		// Example: 0 unread messages with a pending notice still sends 2. Only no unread messages
		// and no notice sends 3.
		activity.helper.sendEmptyMessage(unread > 0 || notice ? 2 : 3);
	}
}
