/*
 * Forwards each click on its view to toggleZoomPanel of the activity given at construction; the
 * clicked view is not used.
 */
package com.kh.webike.android.activity;

import android.view.View;

final class PrimaryActionClickListener implements View.OnClickListener {

	final ActivityUserPositionActivity activity;

	PrimaryActionClickListener(ActivityUserPositionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.toggleZoomPanel();
	}
}
