/*
 * Also calls returnToMain on click, so it and the primary listener lead to the same place.
 */
package com.kh.webike.android.activity;

import android.view.View;

final class TrackMapSecondaryClickListener implements View.OnClickListener
{

	final ActivityMyTrackMapV2Activity activity;

	TrackMapSecondaryClickListener(ActivityMyTrackMapV2Activity paramActivityMyTrackMapV2Activity)
	{
		this.activity = paramActivityMyTrackMapV2Activity;
	}

	@Override
	public final void onClick(View v)
	{
		this.activity.returnToMain();
	}
}
