/*
 * Click listener that shows the user time dialog of its ActivityUserPositionActivity each time the
 * bound view is clicked.
 */
package com.kh.webike.android.activity;

import android.view.View;

final class UserPositionRefreshClickListener implements View.OnClickListener {
	
	final ActivityUserPositionActivity activity;

	UserPositionRefreshClickListener(final ActivityUserPositionActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		activity.showUserTimeDialog();
	}
}
