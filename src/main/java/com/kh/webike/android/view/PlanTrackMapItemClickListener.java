package com.kh.webike.android.view;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes the clicked position to onFileItemClick. The row view and row id are ignored.
 */
final class PlanTrackMapItemClickListener implements AdapterView.OnItemClickListener {
	final ActivityPlanTrackMapView trackMapView;

	PlanTrackMapItemClickListener(ActivityPlanTrackMapView view) {
		super();
		this.trackMapView = view;
	}

	@Override
	public final void onItemClick(AdapterView adapterview, View view, int i,
			long l) {
		ActivityPlanTrackMapView.onFileItemClick(this.trackMapView, i);
	}
}
