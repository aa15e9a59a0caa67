/*
 * Processes one GPS broadcast on a background thread. It filters the fix by accuracy, builds a
 * TrackPointBean, and lets TrackRecorder.updateTrackPoint fill in the totals and speed checks. A
 * valid point is then stored, its totals are saved to preferences and broadcast, and the location
 * may be reported through AppUtils.sendLocationReport. The recorder's uploading flag stays true
 * for the whole run so GpsReceiver starts no second task, and speedInvalid is reset at the start
 * and the end so each fix is judged on its own.
 */
package com.kh.webike.android.service;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.kh.webike.android.bean.LocationBean;
import com.kh.webike.android.bean.SportItemBean;
import com.kh.webike.android.bean.TrackPointBean;
import com.kh.webike.android.database.GpsRegionHelper;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 轨迹记录的后台线程，进行轨迹的记录和上传
 */
final class TrackUploadTask implements Runnable {

	TrackUploadTask(TrackRecorder recorder) {
		this.recorder = recorder;
	}

	final TrackRecorder recorder;

	@Override
	public final void run() {

		recorder.uploading = true;
		try {
			if (recorder.gpsData != null && recorder.gpsData.size() > 0) {
				// Accuracy defaults to 101, just above the limit of 100 below, so a missing or
				// unparseable value at index 7 rejects the fix.
				float accuracy = 101.0f;
				if (recorder.gpsData.get(7) != null
						&& !TextUtils.isEmpty((String) recorder.gpsData.get(7))) {
					try {
						accuracy = Float.parseFloat((String) recorder.gpsData
								.get(7));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}

				if (accuracy <= 100.0f) {
					String trackActivityid = recorder.prefs.getString(
							"trackActivityId", null);

					SportItemBean bean = recorder.app.getTripManager().findLatest();
					if (bean != null) {
						// Elapsed seconds are rebuilt from the latest trip: its type is parsed as
						// a millisecond timestamp and its title as seconds already counted, e.g. a
						// start 30000 ms ago with title 120 gives 150.
						recorder.elapsedTime = ((System.currentTimeMillis() - Long
								.parseLong(bean.getType())) / 1000)
								+ Long.parseLong(bean.getTitle());
					}
					recorder.trackType = Integer.parseInt(recorder.prefs
							.getString("tracktype", "0"));

					// Restored from preferences so the first-fix time survives between runs; only
					// the first-fix branch of updateTrackPoint changes it.
					recorder.validGpsTime = recorder.prefs.getLong(
							"oneGpsValidTime", 0);

					recorder.speedInvalid = false;

					// 如果gps data不为空
					if (!TextUtils.isEmpty((String) recorder.gpsData.get(5))
							&& !((String) recorder.gpsData.get(5))
									.equals("-1")) {
						// Reached only when the speed at index 5 is present and is not "-1".
						// Without a track name preference nothing is stored, but the upload check
						// below still runs.
						TrackPointBean newPointBean = new TrackPointBean();
						String trackName = recorder.prefs.getString(
								"trackname", "");

						if (!TextUtils.isEmpty(trackName)) {
							// Latitude (index 2) is passed before longitude (index 1); the
							// returned location fills trackX and trackY and the x and y keys of
							// the report string.
							LocationBean loc = GpsRegionHelper
									.findGpsInfoRounded(
											(String) recorder.gpsData.get(2),
											(String) recorder.gpsData.get(1),
											recorder.context);

							if (!TextUtils.isEmpty((String) recorder.gpsData
									.get(6))) {
								SimpleDateFormat df = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm:ss",
										Locale.getDefault());
								String time = DateUtil
										.formatInGmt(
												Long.parseLong((String) recorder.gpsData
														.get(6)), df);
								// Each single-letter key carries one field: o index 1, a index 2,
								// h index 3, e the speed at index 5, t the GMT time, x and y the
								// looked-up location, plus fixed m=0 and v=1.
								StringBuilder sb = new StringBuilder();
								sb.append("o=");
								sb.append((String) recorder.gpsData.get(1));
								sb.append(",a=");
								sb.append((String) recorder.gpsData.get(2));
								sb.append(",h=");
								sb.append((String) recorder.gpsData.get(3));
								sb.append(",e=");
								sb.append((String) recorder.gpsData.get(5));
								sb.append(",t=");
								sb.append(time);
								sb.append(",x=");
								sb.append(loc.getLatitude());
								sb.append(",y=");
								sb.append(loc.getLongitude());
								sb.append(",m=0");
								sb.append(",v=");
								sb.append(1);
								recorder.trackParams = sb.toString();
								newPointBean.setPopString(recorder.trackParams);
							}
							// Indexes used: 1 longitude, 2 latitude, 3 elevation, 4 altitude, 5
							// speed, 6 time in milliseconds, 7 accuracy; 8 to 12 are copied only
							// when non-null. A list shorter than 13 entries throws, and the outer
							// catch ends the run.
							newPointBean
									.setLon((String) recorder.gpsData.get(1));
							newPointBean
									.setLat((String) recorder.gpsData.get(2));
							newPointBean.setTrackX(String
									.valueOf(loc.getLatitude()));
							newPointBean.setTrackY(String
									.valueOf(loc.getLongitude()));
							newPointBean.setTrackTime((String) recorder.gpsData
									.get(6));
							newPointBean
									.setTrackSpeed((String) recorder.gpsData
											.get(5));
							newPointBean.setExtra1((String) recorder.gpsData
									.get(7));
							newPointBean.setEle((String) recorder.gpsData
									.get(3));
							newPointBean.setAltitude((String) recorder.gpsData
									.get(4));
							if (recorder.gpsData.get(8) != null) {
								newPointBean.setExtra3((String) recorder.gpsData
										.get(8));
							}
							if (recorder.gpsData.get(9) != null)
								newPointBean
										.setHms((String) recorder.gpsData.get(9));
							if (recorder.gpsData.get(10) != null)
								newPointBean
										.setBearing((String) recorder.gpsData
												.get(10));
							if (recorder.gpsData.get(11) != null)
								newPointBean
										.setAccuracy((String) recorder.gpsData
												.get(11));
							if (recorder.gpsData.get(12) != null)
								newPointBean
										.setSpeed((String) recorder.gpsData
												.get(12));
							// The previous point is reloaded from the database by track name when
							// none is cached or when it lacks a name or position.
							if (recorder.lastTrack == null
									|| TextUtils.isEmpty(recorder.lastTrack
											.getTrackName())
									|| TextUtils.isEmpty(recorder.lastTrack
											.getLon())
									|| TextUtils.isEmpty(recorder.lastTrack
											.getLat())) {
								recorder.lastTrack = recorder.app
										.getUserManager().findLatestByName(trackName);
							}

							newPointBean = recorder.updateTrackPoint(
									newPointBean, recorder.lastTrack);
							// Only a point that passes the speed checks is inserted, saved and
							// broadcast, and only then does it become lastTrack, so a rejected fix
							// is never the base for the next step.
							if (!recorder.speedInvalid) {
								recorder.app.getUserManager().insert(newPointBean);

								if (recorder.prefsEditor == null) {
									recorder.prefsEditor = recorder.prefs
											.edit();
								}
								recorder.prefsEditor.putString(
										"tracktype",
										String.valueOf(recorder.trackType));
								recorder.prefsEditor.putString(
										"tracktime",
										String.valueOf(recorder.elapsedTime));
								if (!recorder.speedInvalid) {
									recorder.prefsEditor
											.putString(
													"trackDistance",
													String.valueOf(recorder.distance));
									recorder.prefsEditor
											.putString(
													"trackAverageSpeed",
													String.valueOf(recorder.averageSpeed));
									recorder.prefsEditor
											.putLong(
													"trackAveragePace",
													recorder.averagePace);
									recorder.prefsEditor
											.putString(
													"trackCurrentSpeed",
													String.valueOf(recorder.currentSpeed));
									recorder.prefsEditor
											.putInt("trackEle",
													recorder.elevation);
								}
								// commit writes synchronously; this runs on the thread started by
								// GpsReceiver, not the main thread.
								recorder.prefsEditor.putLong("oneGpsValidTime",
										recorder.validGpsTime);
								recorder.prefsEditor.commit();

								List gpsData = recorder.gpsData;

								String distance = String
										.valueOf(recorder.distance);

								String trackAverageSpeed = String
										.valueOf(recorder.averageSpeed);
								String trackCurrentSpeed = String
										.valueOf(recorder.currentSpeed);
								String trackAveragePace = String
										.valueOf(recorder.averagePace);
								String trackEle = String
										.valueOf(recorder.elevation);

								Intent i = new Intent("com.kh.webike.android.service.track");
								Bundle extras = new Bundle();
								// putStringArrayList needs an ArrayList<String>, and the copy
								// gives receivers a list separate from later broadcasts.
								ArrayList<String> gpsData1 = new ArrayList<String>();
								gpsData1.addAll(gpsData);
								extras.putStringArrayList("gps",
										gpsData1);

								extras.putString(
										"trackDistanceM",
										distance);

								extras.putString(
										"trackAverageSpeed",
										trackAverageSpeed);
								extras.putString(
										"trackCurrentSpeed",
										trackCurrentSpeed);
								extras.putString(
										"trackAveragePace",
										trackAveragePace);
								extras.putString("trackEle",
										trackEle);
								extras.putBoolean("isException", true);
								i.putExtras(extras);
								i.setAction("com.kh.webike.android.service.track");
								recorder.context.sendBroadcast(i);
								recorder.lastTrack = newPointBean;
							}
						}
					}
					// 判断如果活动id不等于null or not 那么就上传，反之，不上传，只记录轨迹
					if (AppUtils.isLoggedIn(recorder.context)
							&& !TextUtils.isEmpty(trackActivityid)
							&& !trackActivityid.equals("not")
							&& !trackActivityid.equals("null")
							&& recorder.trackParams != null
							&& recorder.speedInvalid == false) {
						if (!TextUtils
								.isEmpty((String) recorder.gpsData.get(6))) {
							SimpleDateFormat df = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
							String time = DateUtil.formatInGmt(
									Long.parseLong((String) recorder.gpsData
											.get(6)), df);
							// startTime holds the track name that updateTrackPoint set; it is
							// parsed as milliseconds and sent in seconds. A null or non-numeric
							// value throws, and the outer catch ends the run.
							long startmilliseconds = Long
									.parseLong(recorder.startTime) / 1000;
							// 如果时间的获取是正确的，那么就提交数据
							if (!TextUtils.isEmpty(time) && time.length() == 19
									&& time.indexOf(":") != -1) {
								// 19 characters is the length of yyyy-MM-dd HH:mm:ss. The distance
								// is sent truncated to whole metres, e.g. 1234.7 as 1234.
								AppUtils.sendLocationReport(recorder.context,
										recorder.trackParams, time,
										String.valueOf(recorder.elapsedTime),
										String.valueOf((int) recorder.distance),
										trackActivityid,
										String.valueOf(startmilliseconds),
										String.valueOf(recorder.sportCode));
							}
						}
					}
					recorder.speedInvalid = false;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Cleared after the catch so that a thrown exception does not stop GpsReceiver from
		// starting new tasks.
		recorder.uploading = false;
	}
}
