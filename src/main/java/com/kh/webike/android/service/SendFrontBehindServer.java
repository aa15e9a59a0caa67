/*
 * Service that keeps a running total in the "WEBIKE" shared preferences. While AppUtils reports
 * the app in the foreground, each start adds the time since "resumeTime" to
 * "frontBehindTimeDifference" and moves "resumeTime" to now. It then either starts a
 * FrontBehindSwitchTask countdown with the total in seconds or calls
 * AppUtils.scheduleFrontBehindReport. "frontBehindTime" must be non-zero for any of this to run.
 * The static helpers set it to 86400 with the total reset, or to 3600 with the total kept.
 */
package com.kh.webike.android.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;

import com.kh.webike.android.util.AppUtils;

import java.util.Map;

public class SendFrontBehindServer extends Service {
	private static SendFrontBehindServer instance = null;
	Service service = null;
	SharedPreferences prefs = null;
	Map values = null;
	FrontBehindHandler receiver = new FrontBehindHandler(this);
	
	public SendFrontBehindServer() {
		
	}
	
	/**
	 * commit writes synchronously, so both values are stored before scheduling.
	 */
	static void resetAndScheduleDaily(SendFrontBehindServer server) {
		final SharedPreferences.Editor editor = server.prefs.edit();
		editor.putLong("frontBehindTimeDifference", 0);
		editor.putLong("frontBehindTime", 86400);
		editor.commit();
		AppUtils.scheduleFrontBehindReport(server.service);
	}
	
	/**
	 * The accumulated total is kept; only "frontBehindTime" changes.
	 */
	static void scheduleHourly(SendFrontBehindServer server) {
		final SharedPreferences.Editor editor = server.prefs.edit();
		editor.putLong("frontBehindTime", 3600);
		editor.commit();
		AppUtils.scheduleFrontBehindReport(server.service);
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		if(instance == null) instance = this;
		service = this;
	}
	
	@Override
	public void onDestroy() {
		instance = null;
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(this.prefs == null) {
		    this.prefs = service.getSharedPreferences("WEBIKE", MODE_PRIVATE);
		}
		// 0 is also the default, so a missing key counts as off: the report is scheduled and the
		// service stops.
		final long frontBehindTime = this.prefs.getLong("frontBehindTime", 0);
		if(frontBehindTime != 0) {
			// When the user is not logged in, or the id or token is null, only the report is
			// scheduled.
			if(AppUtils.isLoggedIn(service) && AppUtils.getUserId(service) != null && AppUtils.getUserToken(service) != null) {
				long frontBehindTimeDifference = this.prefs.getLong("frontBehindTimeDifference", 0);
				// With a stored total the countdown starts in the foreground or the background. In
				// the foreground the time since "resumeTime" is added first: a total of 60000 with
				// "resumeTime" 1000 ms ago becomes 61000, and the countdown gets "61".
				if(frontBehindTimeDifference != 0) {
					if(AppUtils.isAppInForeground()) {
						final long currentTimeMillis = System.currentTimeMillis();
						final long resumeTime = this.prefs.getLong("resumeTime", 0);
						final SharedPreferences.Editor editor = this.prefs.edit();
						// If the clock is not past "resumeTime", nothing is added, but commit
						// still runs.
						if(currentTimeMillis > resumeTime) {
							editor.putLong("frontBehindTimeDifference", frontBehindTimeDifference + (currentTimeMillis - resumeTime));
                            editor.putLong("resumeTime", currentTimeMillis);
						}
						editor.commit();
						frontBehindTimeDifference = this.prefs.getLong("frontBehindTimeDifference", 0);
		            }
					// Milliseconds become whole seconds by integer division, so 1999 ms gives "1".
					this.startCountdown(String.valueOf(frontBehindTimeDifference / 1000));
				} else {
					// With no stored total the countdown starts only in the foreground. In the
					// background only the report is scheduled.
					if(AppUtils.isAppInForeground()) {
						final long currentTimeMillis = System.currentTimeMillis();
						final long resumeTime = this.prefs.getLong("resumeTime", 0);
						final SharedPreferences.Editor editor = this.prefs.edit();
						if(currentTimeMillis > resumeTime) {
							editor.putLong("frontBehindTimeDifference", frontBehindTimeDifference + (currentTimeMillis - resumeTime));
                            editor.putLong("resumeTime", currentTimeMillis);
						}
						editor.commit();
						frontBehindTimeDifference = this.prefs.getLong("frontBehindTimeDifference", 0);
						this.startCountdown(String.valueOf(frontBehindTimeDifference / 1000));
		            } else {
						AppUtils.scheduleFrontBehindReport(service);
					}
				}
			} else {
				AppUtils.scheduleFrontBehindReport(service);
			}
		} else {
			AppUtils.scheduleFrontBehindReport(service);
			this.stopSelf();
		}
		
		return super.onStartCommand(intent, flags, startId);
	}
	
	private void startCountdown(String seconds) {
		new Thread(new FrontBehindSwitchTask(this, seconds)).start();
	}
}
