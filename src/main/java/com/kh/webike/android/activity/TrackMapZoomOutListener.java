/*
 * Holds the track map activity so that a click on its view can toggle the right panel there;
 * nothing else happens on the click.
 */
package com.kh.webike.android.activity;

import android.view.View;

/**
 * Forwards each click to the activity's toggleRightPanel.
 */
final class TrackMapZoomOutListener implements View.OnClickListener
{

	final ActivityMyTrackMapV2Activity activity;

	TrackMapZoomOutListener(ActivityMyTrackMapV2Activity paramActivityMyTrackMapV2Activity)
	{
		this.activity = paramActivityMyTrackMapV2Activity;
	}

	@Override
	public final void onClick(View v)
	{
		this.activity.toggleRightPanel();
	}
}
