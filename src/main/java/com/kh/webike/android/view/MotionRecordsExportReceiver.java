/*
 * Broadcast receiver tied to MotionRecordsMainFragmentView that restarts its loading only when the
 * intent carries the extra isOutputAll set to true. Intents without extras, or with the extra set
 * to false, are ignored.
 */
package com.kh.webike.android.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * 摩托我录画面广播接收器
 */
final class MotionRecordsExportReceiver extends BroadcastReceiver {
	
	private final MotionRecordsMainFragmentView outerView;
	
	MotionRecordsExportReceiver(MotionRecordsMainFragmentView outerView) {
		this.outerView = outerView;
	}
	
	@Override
	public final void onReceive(Context context, Intent intent) {
		Bundle data = intent.getExtras();
		if (data != null) {
			boolean isOutputAll = data.getBoolean("isOutputAll", false);
			if (isOutputAll) {
				this.outerView.startLoading();
			}
		}
	}
	
}
