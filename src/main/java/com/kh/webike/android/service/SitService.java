/*
 * Foreground service that owns a LocationTracker and a TrackRecorder and sends each start intent
 * to one of them according to its boolean extras. onCreate builds both and posts the track
 * notification. onDestroy stops both and closes the application's banner and route managers.
 */
package com.kh.webike.android.service;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.kh.webike.android.R;
import com.kh.webike.android.SitApplication;
import com.kh.webike.android.util.AppUtils;

public class SitService extends Service {
	private static SitService instance = null;
	private Service service = null;
	private LocationTracker locationTracker = null;
	private TrackRecorder trackRecorder = null;
	private SitApplication app = null;
	NotificationManager notificationManager = null;
	
	public SitService() {
		
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		service = this;
		instance = this;
		locationTracker = new LocationTracker(service);
		trackRecorder = new TrackRecorder(service);
        app = (SitApplication)service.getApplication();
        notificationManager = (NotificationManager)this.getSystemService(NOTIFICATION_SERVICE);
        final Notification notification = AppUtils.buildTrackNotification(service);
        // The app_name string resource id is used as the notification id for both startForeground
        // and notify.
        startForeground(R.string.app_name, notification);
        notificationManager.notify(R.string.app_name, notification);
	}
	
	@Override
	public void onDestroy() {
		if(locationTracker != null) {
			locationTracker.stop();
		}
		if(trackRecorder != null) {
			trackRecorder.stop();
			trackRecorder = null;
		}
		instance = null;
		locationTracker = null;
        app.getBannerManager().close();
        app.getRouteManager().close();
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// An intent without extras, or with "Stop_Position" true, does nothing here.
		if(intent != null && intent.getExtras() != null && !intent.getExtras().getBoolean("Stop_Position")) {
            if(intent.getExtras().getBoolean("Start_Position")) {
                // With "Start_Position" true, the tracker handles the request only when
                // "isOpenGps" is false, and that extra defaults to true. A false return stops and
                // drops the tracker but does not stop the service.
                if(!intent.getExtras().getBoolean("isOpenGps", true)) {
                    if(locationTracker == null) {
                        locationTracker = new LocationTracker(service);
                    }
                    if(!locationTracker.handleRequest(intent)) {
                        locationTracker.stop();
                        locationTracker = null;
                    }
                }
            } else if(intent.getExtras().getBoolean("isTrack", false)) {
				// "isTrack" is checked only when "Start_Position" is false. The recorder is
				// created if it is absent.
				if(trackRecorder == null) {
					trackRecorder = new TrackRecorder(service);
				}
				trackRecorder.start2(intent);
			} else {
				// Any other intent goes to the location tracker. A false return stops and drops
				// the tracker and stops the service.
				if(locationTracker == null) {
					locationTracker = new LocationTracker(service);
				}
				final boolean flag = locationTracker.handleRequest(intent);
                final StringBuilder trace = new StringBuilder("flag:").append(flag);
				if(!flag) {
					locationTracker.stop();
					locationTracker = null;
					this.stopSelf();
				} 
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}
}
