/*
 * An empty map-type table marks the first run, and only then are the map types seeded and the
 * foreground-time report set up. The city database install runs on every start but returns at once
 * once its file exists. The boot screen then waits until it has shown for BOOT_MILLIS, and the
 * task signals the activity's handler.
 */
package com.kh.webike.android.activity;

import android.os.SystemClock;

import com.kh.webike.android.database.CityDatabase;
import com.kh.webike.android.database.MapTypeDao;
import com.kh.webike.android.util.AppUtils;

/**
 * Prepares the first run while the boot screen shows: the default map types (with the device
 * information), the daily foreground-time report (SendFrontBehindServer, first due a day later)
 * and the city database (CityDatabase), then, once the boot screen has shown for BOOT_MILLIS, has
 * the boot handler move on.
 */
final class BootSetupTask implements Runnable {

	static final long BOOT_MILLIS = 2000L;

	private final BootScreenActivity activity;

	BootSetupTask(BootScreenActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		long start = SystemClock.uptimeMillis();
		MapTypeDao dao = new MapTypeDao(activity);
		boolean firstRun = dao.count() == 0;
		if (firstRun) {
			activity.initMapTypes();
			AppUtils.resetFrontBehindTime(activity);
			AppUtils.scheduleFrontBehindReport(activity);
		}
		CityDatabase.install(activity);
		// Example: setup taking 500 ms leaves 1500 ms to sleep. Setup over 2000 ms gives a
		// negative value, so there is no sleep and no extra delay.
		long left = BOOT_MILLIS - (SystemClock.uptimeMillis() - start);
		if (left > 0) {
			SystemClock.sleep(left);
		}
		// BootHandler does not read the what code, so any message moves on.
		activity.handler.sendEmptyMessage(0);
	}
}
