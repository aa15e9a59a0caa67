package com.kh.webike.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Acts only while userPositionRequested is set. It replaces myPosition with the "gps" extra, then
 * shows the own-position marker and tells SitService the request is served.
 */
final class UserPositionGpsReceiver extends BroadcastReceiver {
	
	final ActivityUserPositionActivity activity;

	private UserPositionGpsReceiver(final ActivityUserPositionActivity activity) {
		this.activity = activity;
	}

	UserPositionGpsReceiver(final ActivityUserPositionActivity activity, final byte b) {
		this(activity);
	}

	public void onReceive(final Context context, final Intent intent) {
		if (activity.userPositionRequested) {
			activity.myPosition = new ArrayList<String>();
			activity.myPosition = (ArrayList<String>)intent.getStringArrayListExtra("gps");
			activity.showMyPositionMarker();
			activity.requestServiceUpdate();
		}
	}
}
