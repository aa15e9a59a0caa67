package com.kh.webike.android.activity;

import android.view.View;

/**
 * Click handler that shows or hides the map buttons of the owning track activity.
 */
final class ActionClickListener4 implements View.OnClickListener {
	final MyTrackResultMapV2Activity activity;
	
	ActionClickListener4(final MyTrackResultMapV2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		MyTrackResultMapV2Activity.toggleMapButtons(activity);
	}
};
