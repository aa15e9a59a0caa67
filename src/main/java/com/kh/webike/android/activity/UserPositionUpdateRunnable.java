/*
 * Runnable whose run hides the track loading view of the ActivityUserPositionActivity passed to
 * its constructor.
 */
package com.kh.webike.android.activity;

final class UserPositionUpdateRunnable implements Runnable {
	
	final ActivityUserPositionActivity activity;

	UserPositionUpdateRunnable(final ActivityUserPositionActivity activity) {
		this.activity = activity;
	}

	public final void run() {
		activity.hideTrackLoading();
	}
}
