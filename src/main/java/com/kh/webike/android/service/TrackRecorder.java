/*
 * Holds the live state of one track recording and turns each raw GPS fix into a stored track point
 * with running totals. The constructor reads GPS settings from the "WEBIKE" preferences and
 * registers a GpsReceiver. That receiver fills gpsData and starts a TrackUploadTask, which calls
 * updateTrackPoint and then reads the distance, speed, pace and elevation fields that method
 * leaves behind. start2 sets the speed ceiling for the sport type and asks SitService to turn GPS
 * tracking on or off. stop clears the static instance and unregisters the receivers.
 */
package com.kh.webike.android.service;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;

import com.kh.webike.android.SitApplication;
import com.kh.webike.android.bean.TrackPointBean;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.NumberUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

public class TrackRecorder {

	private static TrackRecorder instance = null;

	Context context;
	SitApplication app = null;
	SharedPreferences prefs = null;
	SharedPreferences.Editor prefsEditor = null;
	private int gpsTime = 0;
	private int gpsDistance = 0;
	private int gpsAccuracy = 0;
	int trackType = 0;
	private int sportType = 0;
	/**
	 * Ceiling in km/h for the average speed, the current speed and the point-to-point speed;
	 * start2 replaces it per sport type.
	 */
	private double maxSpeed = 300;
	/**
	 * Set by updateTrackPoint when a fix implies an impossible speed or a non-increasing
	 * timestamp; the upload task then does not store the point.
	 */
	boolean speedInvalid = false;
	String trackParams = null;
	double distance = 0;
	int sportCode = 0;
	String startTime = null;
	double averageSpeed = 0;
	long averagePace = 0;
	double currentSpeed = 0;
	int elevation = 0;
	long validGpsTime = 0;
	/**
	 * Raw string fields of the latest GPS broadcast, filled by GpsReceiver; updateTrackPoint reads
	 * index 5 directly, so this must be set before that method runs.
	 */
	List gpsData = null;
	TrackPointBean lastTrack = null;
	private Timer timer = null;
	private TimerTask timerTask = null;
	long elapsedTime = 0;
	private GpsReceiver gpsReceiver = null;
	private TrackTimeReceiver trackTimeReceiver = null;
	long pauseTime = 0;
	long resumeTime = 0;
	private Bundle extras = null;
	/**
	 * 记录当前是否在上传轨迹
	 */
	boolean uploading = false;

	public TrackRecorder(Context context) {
		this.context = context;
		app = (SitApplication) this.context.getApplicationContext();
		prefs = this.context.getSharedPreferences("WEBIKE", Context.MODE_PRIVATE);

		TrackRecorder.instance = this;
		// The time preference is stored in seconds and converted to milliseconds, e.g. 5 becomes
		// 5000; the other two are numeric strings, and a non-number throws NumberFormatException
		// here.
		gpsTime = prefs.getInt("gpsRecordTime", 0) * 1000;
		gpsDistance = Integer.parseInt(prefs.getString("gpsDistance", "5"));
		gpsAccuracy = Integer.parseInt(prefs.getString("gpsAccuracy", "0"));
		// 注册gps 接受者，接受gps信息。
		if (gpsReceiver == null) {
			gpsReceiver = new GpsReceiver(this);
			IntentFilter gpsFilter = new IntentFilter();
			gpsFilter.addAction("com.kh.webike.android.service.gps");
			// From Android 13, registerReceiver accepts an export flag; RECEIVER_NOT_EXPORTED
			// keeps other apps' broadcasts from reaching the receiver.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
				this.context.registerReceiver(gpsReceiver, gpsFilter, Context.RECEIVER_NOT_EXPORTED);
			} else {
				this.context.registerReceiver(gpsReceiver, gpsFilter);
			}
		}

	}

	/**
	 * 更新轨迹点的信息
	 * 
	 * @param newPoint
	 *            新一个轨迹点信息
	 * @param lastSetting
	 *            上一个轨迹点信息
	 */
	final TrackPointBean updateTrackPoint(TrackPointBean newPoint, TrackPointBean lastSetting) {

		// The else branch runs only when the previous record has no position and no time but does
		// have a start time and a name; it is treated as the track's first fix and restarts all
		// totals at zero.
		if (!TextUtils.isEmpty(lastSetting.getLon()) || !TextUtils.isEmpty(lastSetting.getLat())
				|| !TextUtils.isEmpty(lastSetting.getTrackTime())
				|| TextUtils.isEmpty(lastSetting.getStartTime()) || TextUtils.isEmpty(lastSetting.getTrackName())) {
			if (!TextUtils.isEmpty(lastSetting.getLon()) && !TextUtils.isEmpty(lastSetting.getLat())
					&& !TextUtils.isEmpty(lastSetting.getTrackName())) {
				long preEt = elapsedTime;
				float[] dist = new float[1];
				// distanceBetween writes metres into dist[0]; the new total adds this step to the
				// previous point's stored distance, e.g. 1200.0 + 35.4 gives 1235.4.
				Location.distanceBetween(Double.valueOf(lastSetting.getLat()),
						Double.valueOf(lastSetting.getLon()), Double.valueOf(newPoint.getLat()),
						Double.valueOf(newPoint.getLon()), dist);
				// 距离精确到1位小数
				distance = Math.abs(NumberUtil.round(1, Math.abs(NumberUtil.round(1, dist[0]))
						+ Math.abs(Double.parseDouble(lastSetting.getDistance()))));
				try {
					// Elapsed seconds divided by kilometres gives seconds per km: 600 s over 2000
					// m is 2.0 km and a pace of 300. When the rounded kilometres are 0, the
					// previous pace is kept.
					double allTimeTmp = NumberUtil.round(1, (double) distance / 1000D);
					if (allTimeTmp > 0) {
						// 这里求出的平均配速都是整数， 不可能出现小数
						averagePace = (long) (preEt / allTimeTmp);
					}

					double tempInitSprrd = 0;
					if (preEt > 0) {
						// Metres per second, later multiplied by 3.6 for km/h: 2000 m in 600 s
						// rounds to 3.3, giving 11.9 km/h.
						tempInitSprrd = NumberUtil.round(1, (double) distance / preEt);
					}
					double maxSpeedTime = 0;
					if (!TextUtils.isEmpty(lastSetting.getAllTime())) {
						// The current speed uses the GPS-reported speed at index 5 only when the
						// previous point carries an all-time value; otherwise it stays 0.
						maxSpeedTime = NumberUtil.round(1, Double.parseDouble((String) gpsData.get(5)));
					}
					averageSpeed = NumberUtil.round(1, tempInitSprrd * 3.6D);
					// 平均速度
					if (averageSpeed > maxSpeed) {
						averageSpeed = maxSpeed;
					}
					// 当前速度
					currentSpeed = NumberUtil.round(1, maxSpeedTime * 3.6D);

					long newTrackTime = Long.parseLong(newPoint.getTrackTime());
					long lastTrackTime = Long.parseLong(lastSetting.getTrackTime());
					// 判断速度是否合法
					if (newTrackTime > lastTrackTime) {
						// 两个间隔的时间,秒为单位
						double t = (newTrackTime - lastTrackTime) / 1000D;
						// 计算当前的速度
						double currentTempSpd = dist[0] / t;
						currentTempSpd *= 3.6D;
						// Point-to-point speed is the step distance over the time gap: 50 m in 1 s
						// is 180 km/h, which reaches the ceiling of 100 used for sport type 1 and
						// marks the fix invalid.
						if (NumberUtil.round(1, currentTempSpd) >= maxSpeed) {
							// 不合法，丢弃
							speedInvalid = true;
						}
					} else {
						// A timestamp equal to or older than the previous one also rejects the
						// fix, and this also avoids dividing by a zero gap.
						speedInvalid = true;
					}

					if (currentSpeed > maxSpeed) {
						speedInvalid = true;
					}

				} catch (Exception e) {
					e.printStackTrace();
				}
				// distance is assigned before the try block, so it is recorded even if a later
				// parse inside the block fails.
				newPoint.setDistance(String.valueOf(distance));
			}
		} else {
			distance = 0;
			averagePace = 0;
			averageSpeed = 0;
			currentSpeed = 0;

			// 初始速度
			/**
			 * gps数据列表的第5项为gps速度
			 */
			try {
				currentSpeed = NumberUtil.round(1, (double) Double.parseDouble((String) gpsData.get(5)) * 3.6D);
			} catch (Exception e) {
				e.printStackTrace();
				currentSpeed = 0;
			}
			validGpsTime = Long.parseLong(newPoint.getTrackTime());
			newPoint.setDistance(String.valueOf(distance));

		}
		if (!TextUtils.isEmpty(newPoint.getEle()))
			elevation = (int) (Double.parseDouble(newPoint.getEle()));

		// Whichever branch ran, every point gets the elapsed seconds, the previous point's track
		// name, the count for that name, and the sport, activity and track type preferences.
		newPoint.setAllTime(String.valueOf(elapsedTime));
		startTime = lastSetting.getTrackName();
		newPoint.setTrackName(startTime);
		sportCode = app.getUserManager().countPausedByName(lastSetting.getTrackName());
		newPoint.setCount(sportCode);
		newPoint.setSportType(prefs.getString("trackSportType", "1"));
		newPoint.setTrackActivityId(prefs.getString("trackActivityId", ""));
		newPoint.setType(prefs.getString("tracktype", "0"));
		newPoint.setIsPause(0);
		// 记录恢复的那个点
		if (lastSetting != null && lastSetting.getIsPause() == 1) {
			if (!speedInvalid) {
				newPoint.setIsPause(2);
				if (lastSetting != null && lastSetting.getDistance() != null) {
					distance = Math.abs(NumberUtil.round(1, Double.parseDouble(lastSetting.getDistance())));
					newPoint.setDistance(String.valueOf(distance));
				}
			}
		}
		newPoint.setStartTime(null);
		newPoint.setEndTime(null);
		if (AppUtils.isLoggedIn(context)) {
			String userId = AppUtils.getUserId(context);
			newPoint.setUserId(userId);
		} else {
			newPoint.setUserId(null);
		}
		return newPoint;
	}

	public final void stop() {
		TrackRecorder.instance = null;
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask = null;
		}
		// Unregistering a receiver that is not registered throws IllegalArgumentException, so each
		// receiver is nulled after removal and a repeated stop skips it.
		if (gpsReceiver != null) {
			this.context.unregisterReceiver(gpsReceiver);
			gpsReceiver = null;
		}
		if (trackTimeReceiver != null) {
			this.context.unregisterReceiver(trackTimeReceiver);
			trackTimeReceiver = null;
		}
	}

	/**
	 * Sends SitService a "TrackUser" request whose second entry is "true" only when the
	 * controlTrack extra is 0. A missing controlTrack defaults to 1, which switches tracking off,
	 * and an intent with no extras sends nothing.
	 */
	public final void start2(Intent intent) {
		extras = intent.getExtras();
		/**
		 * 活动类型
		 */
		sportType = Integer.parseInt(prefs.getString("trackSportType", "1"));
		/**
		 * 初始化最大速度
		 */
		if (sportType == 1) {
			maxSpeed = 100;
		} else if (sportType == 2) {
			maxSpeed = 40;
		} else if (sportType == 3) {
			maxSpeed = 300;
		} else if (sportType == 4) {
			maxSpeed = 40;
		} else {
			maxSpeed = 300;
		}

		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask = null;
		}
		if (extras != null) {
			if (extras.getInt("controlTrack", 1) == 0) {
				// 记录轨迹
				Bundle gpsBundle = new Bundle();
				Intent gpsIntent = new Intent(context, SitService.class);
				ArrayList<String> pushValue = new ArrayList<String>();
				pushValue.add("TrackUser");
				pushValue.add("true");
				gpsBundle.putStringArrayList("Request", pushValue);
				gpsBundle.putString("GpsTime", String.valueOf(gpsTime));
				gpsBundle.putInt("Accuracy", gpsAccuracy);
				gpsBundle.putString("Distance", String.valueOf(gpsDistance));
				gpsIntent.putExtras(gpsBundle);
				context.startService(gpsIntent);
			} else {
				// 不记录轨迹
				Bundle gpsBundle = new Bundle();
				Intent gpsIntent = new Intent(context, SitService.class);
				ArrayList<String> pushValue = new ArrayList<String>();
				pushValue.add("TrackUser");
				pushValue.add(String.valueOf(false));
				gpsBundle.putStringArrayList("Request", pushValue);
				gpsBundle.putString("GpsTime", String.valueOf(gpsTime));
				gpsBundle.putInt("Accuracy", gpsAccuracy);
				gpsBundle.putString("Distance", String.valueOf(gpsDistance));
				gpsIntent.putExtras(gpsBundle);
				context.startService(gpsIntent);
				if (timer != null) {
					timer.cancel();
					timer = null;
				}

				if (timerTask != null) {
					timerTask = null;
				}
			}
		}
	}
}
