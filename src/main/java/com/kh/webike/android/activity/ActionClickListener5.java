/*
 * Click handler that opens the map layer dialog of the owning track replay activity through its
 * static showMapLayerDialog helper.
 */
package com.kh.webike.android.activity;

import android.view.View;

final class ActionClickListener5 implements View.OnClickListener {
	final MyTrackResultMapV2Activity activity;
	
	ActionClickListener5(final MyTrackResultMapV2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		MyTrackResultMapV2Activity.showMapLayerDialog(activity);
	};
}
