/*
 * Click handler that opens the share dialog of the owning track replay activity through its static
 * showShareDialog helper.
 */
package com.kh.webike.android.activity;

import android.view.View;

final class ActionClickListener implements View.OnClickListener {
	final MyTrackResultMapV2Activity activity;
	
	ActionClickListener(final MyTrackResultMapV2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		MyTrackResultMapV2Activity.showShareDialog(activity);
	}
}
