/*
 * Click handler that passes the owning track replay activity to its static toggleTopLayout helper
 * whenever the bound view is clicked.
 */
package com.kh.webike.android.activity;

import android.view.View;

final class ActionClickListener3 implements View.OnClickListener {
	final MyTrackResultMapV2Activity activity;
	
	ActionClickListener3(final MyTrackResultMapV2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		MyTrackResultMapV2Activity.toggleTopLayout(activity);
	}
}
