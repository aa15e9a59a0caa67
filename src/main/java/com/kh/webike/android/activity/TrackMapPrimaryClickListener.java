/*
 * Sends the user back to the main screen through returnToMain on each click of its view.
 */
package com.kh.webike.android.activity;

import android.view.View;

final class TrackMapPrimaryClickListener implements View.OnClickListener
{

	final ActivityMyTrackMapV2Activity activity;

	TrackMapPrimaryClickListener(ActivityMyTrackMapV2Activity paramActivityMyTrackMapV2Activity)
	{
		this.activity = paramActivityMyTrackMapV2Activity;
	}

	@Override
	public final void onClick(View v)
	{
		this.activity.returnToMain();
	}
}
