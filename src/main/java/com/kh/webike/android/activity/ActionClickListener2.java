package com.kh.webike.android.activity;

import android.view.View;

/**
 * Click handler that resets the track view of the owning activity.
 */
final class ActionClickListener2 implements View.OnClickListener {
	final MyTrackResultMapV2Activity activity;
	
	ActionClickListener2(final MyTrackResultMapV2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		MyTrackResultMapV2Activity.resetTrackView(activity);
	}
}
