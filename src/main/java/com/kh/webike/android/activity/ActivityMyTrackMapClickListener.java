/*
 * Click handler that asks the owning track map activity to start its tracking service through
 * startTrackService, whichever view was clicked.
 */
package com.kh.webike.android.activity;

import android.view.View;

final class ActivityMyTrackMapClickListener implements View.OnClickListener {
	
	final ActivityMyTrackMapV2Activity activity;
	
	ActivityMyTrackMapClickListener(final ActivityMyTrackMapV2Activity activity) {
		this.activity = activity;	
	}

	@Override
	public final void onClick(final View v) {
		activity.startTrackService();
	}
}
