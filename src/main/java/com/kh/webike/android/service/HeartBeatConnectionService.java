/*
 * Service that starts a new HeartBeatRunnable thread on every start command, so each start from
 * the alarm runs one heartbeat. On destroy it cancels its timer if one exists, clears the static
 * instance and disconnects the chat connector.
 */
package com.kh.webike.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.kh.webike.android.im.client.ChatConnector;

import java.util.Timer;
import java.util.TimerTask;

public class HeartBeatConnectionService extends Service {
	private static HeartBeatConnectionService instance = null;
	Service service = null;
	private Timer timer = null;
	private TimerTask timerTask = null;
	
	public HeartBeatConnectionService() {
		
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
		if(this.timer != null) {
			this.timer.cancel();
			this.timer = null;
		}
		if(this.timerTask != null) {
			this.timerTask = null;
		}
		// getInstance is called with this service before the static disconnect.
		ChatConnector.getInstance(service);
		ChatConnector.disconnect();
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		new Thread(new HeartBeatRunnable(this)).start();
		
		return super.onStartCommand(intent, flags, startId);
	}
}
