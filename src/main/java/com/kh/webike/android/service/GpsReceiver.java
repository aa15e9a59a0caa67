/*
 * When the stored "tracktype" preference is 1, copies each broadcast's "gps" string list into the
 * shared TrackRecorder.
 */
package com.kh.webike.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

final class GpsReceiver extends BroadcastReceiver {

	GpsReceiver(TrackRecorder recorder) {
		this.recorder = recorder;
	}

	final TrackRecorder recorder;

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (Integer.parseInt(recorder.prefs.getString("tracktype",
				"0")) == 1) {
			recorder.gpsData = new ArrayList<String>();
			recorder.gpsData = intent.getStringArrayListExtra("gps");
			// Starts an upload task only if none is running.
			if (!recorder.uploading) {
				new Thread(new TrackUploadTask(recorder)).start();
			}
		}
	}
}
