/*
 * When the recorder's track type is 1, stores each broadcast's "currentTimeLong" extra as the
 * resume time, or as the pause time when "isResume" is false.
 */
package com.kh.webike.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

final class TrackTimeReceiver extends BroadcastReceiver {

	TrackRecorder recorder;

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (recorder.trackType == 1) {
			Bundle extras = intent.getExtras();
			if (extras != null) {
				if (extras.getBoolean("isResume", true)) {
					recorder.resumeTime = extras.getLong("currentTimeLong",
							0);
				} else {
					recorder.pauseTime = extras.getLong("currentTimeLong",
							0);
				}
			}
		}
	}
}
