/*
 * Service that runs its work on each start while a user is logged in. It schedules the heartbeat
 * service, and if the local message store's latest message id is not 0 it starts a background sync
 * from that id. The sync task sets hasPendingUpdate and reports back through the handler, which
 * may schedule the heartbeat again.
 */
package com.kh.webike.android.service;

import android.app.Service;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.IBinder;
import android.os.SystemClock;

import com.kh.webike.android.SitApplication;
import com.kh.webike.android.util.AlarmUtils;
import com.kh.webike.android.util.AppUtils;

public class AlarmService extends Service {
	private static AlarmService instance = null;
	Service service = null;
	SitApplication app = null;
	/**
	 * Written by MessageSyncTask on its own thread and read by AlarmHandler.
	 */
	boolean hasPendingUpdate = false;
	private SharedPreferences prefs = null;
	AlarmHandler handler = new AlarmHandler(this);
	
	public AlarmService() {
		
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
		app = (SitApplication)this.getApplication();
	}
	
	@Override
	public void onDestroy() {
		instance = null;
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		if(service == null)
			service = this;
		if(this.prefs == null) {
		    this.prefs = service.getSharedPreferences("WEBIKE", MODE_PRIVATE);
		}
		if(this.app == null) {
			// Repeats until getApplication returns a non-null application.
			while(this.app == null) {
				this.app = (SitApplication)this.getApplication();
			}
		}
		if(AppUtils.isLoggedIn(service)) {
			this.startHeartBeat();
            final int lastId = this.app.getMessageManager().latestMsgId();
            final StringBuilder trace = new StringBuilder("本地最大MsgID:").append(lastId);
            // An id of 0 skips the sync. Otherwise the id is passed as the task's second argument,
            // with "0" as its mode.
            if(lastId != 0) {
                new Thread(new MessageSyncTask(this, String.valueOf(lastId), "0")).start();
            }
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	final void startHeartBeat() {
		// Schedules HeartBeatConnectionService to start now on the elapsed-realtime clock, with an
		// interval argument of 300; AlarmUtils decides the unit.
		AlarmUtils.scheduleService(service, SystemClock.elapsedRealtime(), 5 * 60, HeartBeatConnectionService.class, "com.kh.webike.android.service.HeartBeatConnectionService");
	}
}
