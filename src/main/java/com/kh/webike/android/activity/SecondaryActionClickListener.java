/*
 * Forwards each click on its view to requestUserPosition of the activity given at construction;
 * the clicked view is not used.
 */
package com.kh.webike.android.activity;

import android.view.View;

final class SecondaryActionClickListener implements View.OnClickListener {

	final ActivityUserPositionActivity activity;

	SecondaryActionClickListener(ActivityUserPositionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.requestUserPosition();
	}
}
