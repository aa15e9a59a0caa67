/*
 * Writes the current track of MotionRecordsDetailActivity to a KML file, following the same steps
 * as the GPX export: it fills the activity's cached trackTime, remoteTrack and otherTrack when
 * they are missing, checks the inputs, and normalizes the times of the first and last speed points
 * to UTC ISO text. The result goes to TrackExporter.writeKmlRawCoords with the extra arguments
 * "#FF1A00FF" and "5". The UI handler then gets what 4 with fileType "kml" and the isAll flag, or
 * -4 when an input is missing or anything throws.
 */
package com.kh.webike.android.activity;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.kh.webike.android.StoragePaths;
import com.kh.webike.android.bean.TrackPointBean;
import com.kh.webike.android.util.DateUtil;
import com.kh.webike.android.util.TrackExporter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

final class ExportKmlTask implements Runnable {
	/**
	 * Only forwarded to the success Bundle under "isAll".
	 */
	private final boolean isAll;
	final MotionRecordsDetailActivity activity;

	ExportKmlTask(MotionRecordsDetailActivity activity, boolean isAll) {
		this.activity = activity;
		this.isAll = isAll;
	}

	/**
	 * Builds a fresh formatter for the given pattern that prints in UTC; instances are not shared
	 * because SimpleDateFormat is not thread-safe.
	 */
	private static SimpleDateFormat utcFormat(String pattern) {
		final SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format;
	}

	@Override
	public final void run() {
		try {
			// An empty trackName goes straight to -4; otherwise it must parse as a long, or the
			// catch reports -4.
			if (!TextUtils.isEmpty(this.activity.trackName)) {
				// The 17-digit stamp, for example four year digits followed by thirteen more from
				// the pattern, names both the output folder and the .kml file.
				final String formatTime = DateUtil.formatTime(Long.parseLong(this.activity.trackName), new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()));
				// Source track file in app-private storage; its existence is checked below before
				// anything is written.
				final File file = new File(String.valueOf(this.activity.context.getFilesDir().getAbsolutePath()) + File.separator + "my"
						+ File.separator + "track" + File.separator + this.activity.trackName + ".xml");
				// The record is cached on the activity, so it is queried only on the first export
				// of this track.
				if (this.activity.trackTime == null) this.activity.trackTime = this.activity.app.getVehicleManager().findByTrackName(this.activity.trackName);
				// When either summary point is missing, the whole file is scanned; later points
				// with a start or end time replace earlier ones.
				if (this.activity.remoteTrack == null || this.activity.otherTrack == null) {
					final List<TrackPointBean> readTrackFile = TrackExporter.readTrackFile(file);
					if (readTrackFile != null && readTrackFile.size() > 0)
						for (final TrackPointBean readPointFromTrack : readTrackFile) {
							if (!TextUtils.isEmpty(readPointFromTrack.getStartTime())) this.activity.remoteTrack = readPointFromTrack;
							if (!TextUtils.isEmpty(readPointFromTrack.getEndTime())) this.activity.otherTrack = readPointFromTrack;
						}
				}
				// Any of these gaps reports -4 without touching the disk.
				if (this.activity.trackTime == null || !file.exists() || this.activity.speedPoints == null || this.activity.speedPoints.size() <= 0 || this.activity.remoteTrack == null) this.activity.uiHandler.sendEmptyMessage(-4);
				else {
					// The endpoints' time strings are modified in place inside speedPoints before
					// being passed to the writer.
					final TrackPointBean fromPoint = this.activity.speedPoints.get(0);
					final TrackPointBean toPoint = this.activity.speedPoints.get(this.activity.speedPoints.size() - 1);
					if (fromPoint == null || toPoint == null) this.activity.uiHandler.sendEmptyMessage(-4);
					else {
						final File file2 = new File(String.valueOf(StoragePaths.OUTPUT_PATH)
								+ File.separator
								+ formatTime
								+ File.separator);
						// Creates the per-track output folder and any missing parents the first
						// time this track is exported.
						if (!file2.exists()) file2.mkdirs();
						// Bring the first and last point times into the yyyy-MM-dd'T'HH:mm:ss.SSS'Z' form
						if (fromPoint.getTrackTime().indexOf(":") != -1) {
							// A 19-character "yyyy-MM-dd HH:mm:ss" time is reparsed and printed as
							// UTC ISO; other colon-bearing lengths are taken as already converted.
							if (fromPoint.getTrackTime().length() == 19) {
								final String reformat = DateUtil.reformat(fromPoint.getTrackTime(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()), utcFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
								if (!TextUtils.isEmpty(reformat)) fromPoint.setTrackTime(reformat);
							}
						}
						else {
							// Digits only: treated as milliseconds and formatted directly; an
							// empty result keeps the original string.
							final String formatInGmt = DateUtil.formatInGmt(Long.parseLong(fromPoint.getTrackTime()), new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault()));
							if (!TextUtils.isEmpty(formatInGmt)) fromPoint.setTrackTime(formatInGmt);
						}
						if (toPoint.getTrackTime().indexOf(":") != -1) {
							if (toPoint.getTrackTime().length() == 19) {
								final String reformat2 = DateUtil.reformat(toPoint.getTrackTime(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()), utcFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
								if (!TextUtils.isEmpty(reformat2)) toPoint.setTrackTime(reformat2);
							}
						}
						else {
							final String formatInGmt2 = DateUtil.formatInGmt(Long.parseLong(toPoint.getTrackTime()), new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault()));
							if (!TextUtils.isEmpty(formatInGmt2)) toPoint.setTrackTime(formatInGmt2);
						}
						this.activity.fillTrackTimeDefaults();
						// Output file is <OUTPUT_PATH>/<stamp>/<stamp>.kml, so it overwrites an
						// earlier KML export of the same track.
						TrackExporter.writeKmlRawCoords(
								new File(String.valueOf(file2.getAbsolutePath()) + File.separator
										+ formatTime + ".kml"),
								this.activity.speedPoints, this.activity.trackName, "description", this.activity.remoteTrack, fromPoint, toPoint, this.activity.trackTime,
								"#FF1A00FF", "5");
						// Success message: what 4 plus a Bundle naming the file type and echoing
						// isAll.
						final Message message = new Message();
						final Bundle data = new Bundle();
						data.putString("fileType", "kml");
						data.putBoolean("isAll", this.isAll);
						message.setData(data);
						message.what = 4;
						this.activity.uiHandler.sendMessage(message);
					}
				}
			}
			else this.activity.uiHandler.sendEmptyMessage(-4);
		}
		catch (Exception e) {
			// Every exception is logged and turned into the same -4 as a failed precondition.
			e.printStackTrace();
			this.activity.uiHandler.sendEmptyMessage(-4);
		}
	}
}
