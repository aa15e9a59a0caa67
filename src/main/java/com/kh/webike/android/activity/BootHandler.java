/*
 * Opens MainFragmentActivity and finishes the boot screen on any message, whatever its code. The
 * activity is held only weakly, so a queued message does not keep a closed screen in memory.
 */
package com.kh.webike.android.activity;

import android.os.Handler;
import android.os.Message;

import com.kh.webike.android.util.FragmentNavigator;

import java.lang.ref.WeakReference;

/**
 * Leaves the boot screen for the main screen when BootSetupTask is done.
 */
final class BootHandler extends Handler {

	private final WeakReference activityRef;

	BootHandler(BootScreenActivity activity) {
		this.activityRef = new WeakReference(activity);
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		BootScreenActivity activity = (BootScreenActivity) activityRef.get();
		// If the screen is gone or already finishing, nothing is launched.
		if (activity == null || activity.isFinishing()) {
			return;
		}
		FragmentNavigator.launchActivity(activity, MainFragmentActivity.class, null);
		activity.finish();
	}
}
