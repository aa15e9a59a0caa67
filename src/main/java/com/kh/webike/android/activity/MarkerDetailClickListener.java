/*
 * On click, a titled marker makes the activity clear its track overlays and load the track for the
 * user named by that title; the info window always closes.
 */
package com.kh.webike.android.activity;

import android.text.TextUtils;
import android.view.View;

import com.amap.api.maps.model.Marker;

final class MarkerDetailClickListener implements View.OnClickListener
{

	final ActivityUserPositionActivity activity;
	private final Marker marker;

	MarkerDetailClickListener(ActivityUserPositionActivity paramActivityUserPositionActivity, Marker paramMarker)
	{
		this.activity = paramActivityUserPositionActivity;
		this.marker = paramMarker;
	}

	@Override
	public final void onClick(View v)
	{
		if(!TextUtils.isEmpty(this.marker.getTitle()))
		{
			// The timer stops before any map change and restarts only after loadTrackForUser.
			this.activity.stopRefreshTimer();
			this.activity.removeMyPositionMarker();
			this.activity.hideInfoWindows();
			this.activity.showTrackMarkers();
			this.activity.clearTrackOverlays();
			this.activity.loadTrackForUser(this.marker.getTitle());
			this.activity.startRefreshTimer();
		}
		this.marker.hideInfoWindow();
	}
}
