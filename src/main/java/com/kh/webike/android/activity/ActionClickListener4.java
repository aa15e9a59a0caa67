package com.kh.webike.android.activity;

import android.view.View;

/**
 * Click handler that calls showMoreActions on the owning track activity.
 */
final class ActionClickListener4 implements View.OnClickListener {
	final MyTrackResultMapV2Activity activity;
	
	ActionClickListener4(final MyTrackResultMapV2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		MyTrackResultMapV2Activity.showMoreActions(activity);
	}
};
