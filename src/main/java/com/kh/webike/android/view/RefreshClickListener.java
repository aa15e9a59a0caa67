package com.kh.webike.android.view;

import android.view.View;

/**
 * Click handler that delegates to openPlanTrackView. Which view was clicked is ignored.
 */
final class RefreshClickListener implements View.OnClickListener {
	final ActivityNewFragmentView activityView;

	RefreshClickListener(ActivityNewFragmentView view) {
		this.activityView = view;
	}

	@Override
	public final void onClick(View view) {
		ActivityNewFragmentView.openPlanTrackView(this.activityView);
	}
}
