package com.kh.webike.android.activity;

import android.view.View;

/**
 * Click handler that leaves the replay map through goBack.
 */
final class ActionClickListener2 implements View.OnClickListener {
	final MyTrackResultMapV2Activity activity;
	
	ActionClickListener2(final MyTrackResultMapV2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		MyTrackResultMapV2Activity.goBack(activity);
	}
}
