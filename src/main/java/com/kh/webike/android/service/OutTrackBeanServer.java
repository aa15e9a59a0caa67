/*
 * Service that exports a recorded track to an XML file under files/my/track when its start extras
 * name a track or ask for all tracks. The work runs on a TrackBeanExportTask thread.
 * exportTrackFile loads the track's points by name. For a track of more than 8 points it drops one
 * highest-elevation point and one lowest-elevation point before writing. getInstance and
 * isOutputAll expose the running service and the requested mode.
 */
package com.kh.webike.android.service;

import android.app.Service;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;

import com.kh.webike.android.SitApplication;
import com.kh.webike.android.bean.TrackPointBean;
import com.kh.webike.android.util.NumberUtil;
import com.kh.webike.android.util.TrackExporter;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OutTrackBeanServer extends Service {
	private static OutTrackBeanServer instance = null;
	Service service = null;
	SitApplication app = null;
	boolean outputAll = false;
	
	public OutTrackBeanServer() {
		
	}
	
	public static OutTrackBeanServer getInstance() {
		return instance;
	}
	
	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		service = this;
        this.app = (SitApplication)service.getApplication();
	}
	
	@Override
	public void onDestroy() {
		instance = null;
		service = null;
		super.onDestroy();
	}
	
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

        // Without extras the service asks to stop. The branch below then does nothing, and the
        // start still returns normally.
        if(intent == null || intent.getExtras() == null) {
            service.stopSelf();
        }

		if(intent != null && intent.getExtras() != null) {
			final Bundle data = intent.getExtras();
			this.outputAll = data.getBoolean("outputAll", false);
			// A non-empty "trackname" exports only when "outputAll" is false, and "outputAll" true
			// exports whatever the name is. With neither set, nothing is exported and the service
			// keeps running.
			if(data != null && data.getString("trackname") != null && !TextUtils.isEmpty(data.getString("trackname")) && !data.getBoolean("outputAll", false)) {
				this.exportTracks();
			} else
			if(data != null && this.outputAll == true) {
				this.exportTracks();
			}
		}
		return super.onStartCommand(intent, flags, startId);
	}
	
	private void exportTracks() {
		new Thread(new TrackBeanExportTask(this)).start();
	}
	
	static void exportTrackFile(OutTrackBeanServer server, String trackName) {
		// A null or empty list means no file is written.
		List points = server.app.getUserManager().listByName(trackName);
		if(points != null && points.size() > 0) {
			final String sizeTrace = "size:" + points.size();
			if(points.size() > 8) {
				List<Double> elevations = new ArrayList<>();
				for(int i = 0; i < points.size(); i++) {
					// A missing elevation counts as 0.0. Trimming is skipped when the maximum or
					// minimum is exactly 0.0. For example, positive elevations with one missing
					// give a minimum of 0.0, so that track is not trimmed.
					if(!TextUtils.isEmpty(((TrackPointBean)points.get(i)).getEle())) {
						elevations.add(Double.valueOf(NumberUtil.round(1, ((TrackPointBean)points.get(i)).getEle())));
					} else {
						elevations.add(Double.valueOf(0.0));
					}
				}
				final double maxElevation = Collections.max(elevations);
				final double minElevation = Collections.min(elevations);
				final String maxTrace = "maxele:" + maxElevation;
				final String minTrace = "minele:" + minElevation;
				if(maxElevation != 0.0 && minElevation != 0.0) {
					int maxIndex = -1;
					int minIndex = -1;
					boolean foundMax = false;
					boolean foundMin = false;
					// The scan stops as soon as both values have been seen. On a flat track max
					// equals min, so both indices are equal and neither branch below removes
					// anything.
					for(int i = 0; i < elevations.size(); i++) {
						if(maxElevation == elevations.get(i).doubleValue()) {
							foundMax = true;
							maxIndex = i;
						}
						if(minElevation == elevations.get(i).doubleValue()) {
							foundMin = true;
							minIndex = i;
						}
						if(foundMax && foundMin) {
							break;
						}
					}
					// drop the highest and the lowest point; the later index moves down by one after the first removal
					if(maxIndex != -1 && minIndex != -1) {
						if(maxIndex > minIndex) {
							try {
								if(!TextUtils.isEmpty(((TrackPointBean)points.get(minIndex)).getEle())) {
									points.remove(minIndex);
								}
								// Example: with minIndex 2 and maxIndex 7, removing index 2 moves
								// the peak to index 6, which is maxIndex - 1.
								if(!TextUtils.isEmpty(((TrackPointBean)points.get(maxIndex - 1)).getEle())) {
									points.remove(maxIndex - 1);
								}
							} catch(Exception e) {
								// keep the points as they are
							}
						} else if(maxIndex < minIndex) {
							try {
								if(!TextUtils.isEmpty(((TrackPointBean)points.get(maxIndex)).getEle())) {
									points.remove(maxIndex);
								}
								if(!TextUtils.isEmpty(((TrackPointBean)points.get(minIndex - 1)).getEle())) {
									points.remove(minIndex - 1);
								}
							} catch(Exception e) {
								// keep the points as they are
							}
						}
					}
				}
			}
			final String resultSizeTrace = "size:" + points.size();
			// The file name is the track name plus ".xml", and missing parent directories are
			// created first.
			File file = new File(new StringBuilder(String.valueOf(server.service.getFilesDir().getAbsolutePath()))
					.append(File.separator).append("my").append(File.separator).append("track").append(File.separator)
					.append(trackName).append(".xml").toString());
			if(!file.getParentFile().exists()) {
				file.getParentFile().mkdirs();
			}
			SitApplication app = server.app;
			TrackExporter.writeSitTrack(file, points);
		}
	}
	
	public final boolean isOutputAll() {
		return this.outputAll;
	}
}
