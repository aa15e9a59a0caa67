/*
 * Forwards each click on its view to refreshUserTracks of the activity given at construction,
 * ignoring the clicked view.
 */
package com.kh.webike.android.activity;

import android.view.View;

final class BackClickListener2 implements View.OnClickListener {

	final ActivityUserPositionActivity activity;

	BackClickListener2(ActivityUserPositionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		this.activity.refreshUserTracks();
	}
}
