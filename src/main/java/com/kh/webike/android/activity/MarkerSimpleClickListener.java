/*
 * On click, a titled marker makes the activity reset its markers and load the track for the user
 * named by that title, leaving existing track overlays in place; the info window always closes.
 */
package com.kh.webike.android.activity;

import android.text.TextUtils;
import android.view.View;

import com.amap.api.maps.model.Marker;

final class MarkerSimpleClickListener implements View.OnClickListener
{

	final ActivityUserPositionActivity activity;
	private final Marker marker;

	MarkerSimpleClickListener(ActivityUserPositionActivity paramActivityUserPositionActivity, Marker paramMarker)
	{
		this.activity = paramActivityUserPositionActivity;
		this.marker = paramMarker;
	}

	@Override
	public final void onClick(View v)
	{
		// An empty or null title skips the reload entirely.
		if(!TextUtils.isEmpty(this.marker.getTitle()))
		{
			this.activity.stopRefreshTimer();
			this.activity.removeMyPositionMarker();
			this.activity.hideInfoWindows();
			this.activity.showTrackMarkers();
			this.activity.loadTrackForUser(this.marker.getTitle());
			this.activity.startRefreshTimer();
		}
		this.marker.hideInfoWindow();
	}
}
