/*
 * Second click handler for the track replay activity with an empty onClick, so clicks on its view
 * have no effect.
 */
package com.kh.webike.android.activity;

import android.view.View;

final class NoOpClickListener2 implements View.OnClickListener {
	final MyTrackResultMapV2Activity activity;
	
	NoOpClickListener2(final MyTrackResultMapV2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final View v) {

	}
}
