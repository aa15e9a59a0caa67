/*
 * Runnable that hides the track loading view of its ActivityUserPositionActivity each time it
 * runs; it holds no other state.
 */
package com.kh.webike.android.activity;

final class UserPositionRefreshRunnable implements Runnable {
	
	final ActivityUserPositionActivity activity;

	UserPositionRefreshRunnable(final ActivityUserPositionActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.hideTrackLoading();
	}
}
