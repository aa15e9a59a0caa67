package com.kh.webike.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Acts only while serviceRunning. It clears that flag, shows the position from the broadcast's
 * "gps" string list, then stops the track service.
 */
final class TrackUpdateReceiver extends BroadcastReceiver
{

	final ActivityMyTrackMapV2Activity activity;

	private TrackUpdateReceiver(ActivityMyTrackMapV2Activity paramActivityMyTrackMapV2Activity)
	{
		this.activity = paramActivityMyTrackMapV2Activity;
	}

	/**
	 * The byte argument is unused; this only forwards to the private constructor.
	 */
	TrackUpdateReceiver(ActivityMyTrackMapV2Activity paramActivityMyTrackMapV2Activity, byte flag)
	{
		this(paramActivityMyTrackMapV2Activity);
	}

	@Override
	public final void onReceive(Context context, Intent intent)
	{
		if (this.activity.serviceRunning)
		{
			this.activity.clearServiceRunning();
			new ArrayList();
			ArrayList<String> gpsList = intent.getStringArrayListExtra("gps");
			this.activity.showMyPosition(gpsList);
			this.activity.stopTrackService();
		}
	}
}
