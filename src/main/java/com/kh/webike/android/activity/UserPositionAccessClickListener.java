/*
 * Click listener that opens the map-type dialog of the ActivityUserPositionActivity given to its
 * constructor, on every click.
 */
package com.kh.webike.android.activity;

import android.view.View;

final class UserPositionAccessClickListener implements View.OnClickListener {
	
	final ActivityUserPositionActivity activity;

	UserPositionAccessClickListener(final ActivityUserPositionActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.showMapTypeDialog();
	}
}
