/*
 * Click listener holding an ActivityMyTrackMapV2Activity; its onClick ignores the click and
 * changes nothing.
 */
package com.kh.webike.android.activity;

import android.view.View;

final class TrackMapClickListener implements View.OnClickListener {
	
	final ActivityMyTrackMapV2Activity activity;

	TrackMapClickListener(final ActivityMyTrackMapV2Activity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
	}
}
