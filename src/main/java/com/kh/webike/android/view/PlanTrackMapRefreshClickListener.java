package com.kh.webike.android.view;

import android.view.View;

/**
 * The click calls closePage on the track map view, and nothing else.
 */
final class PlanTrackMapRefreshClickListener implements View.OnClickListener {
	final ActivityPlanTrackMapView trackMapView;

	PlanTrackMapRefreshClickListener(ActivityPlanTrackMapView view) {
		super();
		this.trackMapView = view;
	}

	@Override
	public final void onClick(View view) {
		this.trackMapView.closePage();
	}
}
