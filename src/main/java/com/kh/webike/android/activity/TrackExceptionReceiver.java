/*
 * Listens for track broadcasts flagged "isException" and hands their "gps" string list to the map
 * view's thread, where TrackExceptionTask appends it to the track.
 */
package com.kh.webike.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

final class TrackExceptionReceiver extends BroadcastReceiver
{

	final ActivityMyTrackMapV2Activity activity;

	private TrackExceptionReceiver(ActivityMyTrackMapV2Activity paramActivityMyTrackMapV2Activity)
	{
		this.activity = paramActivityMyTrackMapV2Activity;
	}

	/**
	 * The byte argument is unused; this constructor only forwards to the private one.
	 */
	TrackExceptionReceiver(ActivityMyTrackMapV2Activity paramActivityMyTrackMapV2Activity, byte flag)
	{
		this(paramActivityMyTrackMapV2Activity);
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		if (intent.getBooleanExtra("isException", false))
		{
			new ArrayList();
			ArrayList<String> gpsList = intent.getStringArrayListExtra("gps");
			this.activity.mapView.post(new TrackExceptionTask(this, gpsList));
		}
	}
}
