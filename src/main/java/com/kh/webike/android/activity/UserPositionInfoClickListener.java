/*
 * Click listener that toggles the right panel of its ActivityUserPositionActivity each time the
 * bound view is clicked.
 */
package com.kh.webike.android.activity;

import android.view.View;

final class UserPositionInfoClickListener implements View.OnClickListener {
	
	final ActivityUserPositionActivity activity;

	UserPositionInfoClickListener(final ActivityUserPositionActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View v) {
		this.activity.toggleRightPanel();
	}
}
