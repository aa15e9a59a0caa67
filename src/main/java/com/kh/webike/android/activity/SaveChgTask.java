/*
 * Writes the current track of MotionRecordsDetailActivity as a .chg document named
 * <stamp>_offset.chg, the file that SportUploadTask later attaches to an upload. It shares its
 * preparation steps with the GPX and KML exports: it caches trackTime, remoteTrack and otherTrack
 * on the activity, checks that the source file and speed points exist, and converts the endpoint
 * times to UTC ISO text. It then calls TrackExporter.writeChgDocument and reports 3 to the UI
 * handler on success or -3 on any failure.
 */
package com.kh.webike.android.activity;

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

final class SaveChgTask implements Runnable {
    final MotionRecordsDetailActivity activity;

	SaveChgTask(MotionRecordsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		try {
			if (!TextUtils.isEmpty(this.activity.trackName)) {
				// trackName is parsed as milliseconds into the 17-digit folder and file stamp; a
				// parse error lands in the catch and reports -3.
				final String formatTime = DateUtil.formatTime(Long.parseLong(this.activity.trackName), new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()));
				// The source XML in app-private storage; its absence makes the task report -3.
				final File file = new File(String.valueOf(this.activity.context.getFilesDir().getAbsolutePath()) + File.separator + "my"
						+ File.separator + "track" + File.separator + this.activity.trackName + ".xml");
				// Fills the activity's cached record on first use; a null result fails the check
				// below.
				if (this.activity.trackTime == null) this.activity.trackTime = this.activity.app.getVehicleManager().findByTrackName(this.activity.trackName);
				// Rescans the file only when a summary point is still unknown; the last point
				// having a start time and the last having an end time are the ones kept.
				if (this.activity.remoteTrack == null || this.activity.otherTrack == null) {
					final List<TrackPointBean> readTrackFile = TrackExporter.readTrackFile(file);
					if (readTrackFile != null && readTrackFile.size() > 0)
						for (final TrackPointBean readPointFromTrack : readTrackFile) {
							if (!TextUtils.isEmpty(readPointFromTrack.getStartTime())) this.activity.remoteTrack = readPointFromTrack;
							if (!TextUtils.isEmpty(readPointFromTrack.getEndTime())) this.activity.otherTrack = readPointFromTrack;
						}
				}
				// Failure here uses -3, which the handler can tell apart from the -4 of the GPX
				// and KML exports.
				if (this.activity.trackTime == null || !file.exists() || this.activity.speedPoints == null || this.activity.speedPoints.size() <= 0 || this.activity.remoteTrack == null) this.activity.uiHandler.sendEmptyMessage(-3);
				else {
					// First and last speed points define the span; their times are rewritten in
					// place inside the activity's list.
					final TrackPointBean fromPoint = this.activity.speedPoints.get(0);
					final TrackPointBean toPoint = this.activity.speedPoints.get(this.activity.speedPoints.size() - 1);
					if (fromPoint == null || toPoint == null) this.activity.uiHandler.sendEmptyMessage(-3);
					else {
						// Same folder scheme as the other exports, so all files for one track end
						// up side by side.
						final File file2 = new File(String.valueOf(StoragePaths.OUTPUT_PATH)
								+ File.separator
								+ formatTime
								+ File.separator);
						if (!file2.exists()) file2.mkdirs();
						// Bring the first and last point times into the yyyy-MM-dd'T'HH:mm:ss.SSS'Z' form
						if (fromPoint.getTrackTime().indexOf(":") != -1) {
							// Only the exact 19-character local form is converted to UTC ISO; a
							// colon-bearing string of any other length, such as an already
							// converted one, stays unchanged.
							if (fromPoint.getTrackTime().length() == 19) {
								final String reformat = DateUtil.reformat(fromPoint.getTrackTime(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()), utcFormat());
								if (!TextUtils.isEmpty(reformat)) fromPoint.setTrackTime(reformat);
							}
						}
						else {
							// A time without a colon must be all digits in milliseconds, or
							// Long.parseLong throws and -3 is sent.
							final String formatInGmt = DateUtil.formatInGmt(Long.parseLong(fromPoint.getTrackTime()), new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault()));
							if (!TextUtils.isEmpty(formatInGmt)) fromPoint.setTrackTime(formatInGmt);
						}
						if (toPoint.getTrackTime().indexOf(":") != -1) {
							if (toPoint.getTrackTime().length() == 19) {
								final String reformat2 = DateUtil.reformat(toPoint.getTrackTime(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()), utcFormat());
								if (!TextUtils.isEmpty(reformat2)) toPoint.setTrackTime(reformat2);
							}
						}
						else {
							final String formatInGmt2 = DateUtil.formatInGmt(Long.parseLong(toPoint.getTrackTime()), new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault()));
							if (!TextUtils.isEmpty(formatInGmt2)) toPoint.setTrackTime(formatInGmt2);
						}
						this.activity.fillTrackTimeDefaults();
						// The "_offset.chg" suffix is what SportUploadTask looks for when it
						// builds the upload.
						TrackExporter.writeChgDocument(
								new File(String.valueOf(file2.getAbsolutePath()) + File.separator
										+ formatTime + "_offset.chg"),
								"1.0", this.activity.speedPoints, this.activity.trackName, "description", this.activity.remoteTrack, fromPoint, toPoint, this.activity.trackTime,
								"#FF1A00FF", "5");
						// Success sends just the code 3, with no Bundle.
						this.activity.uiHandler.sendEmptyMessage(3);
					}
				}
			}
			else this.activity.uiHandler.sendEmptyMessage(-3);
		}
		catch (Exception e) {
			// Exceptions are logged and reported with the same -3 as missing input.
			e.printStackTrace();
			this.activity.uiHandler.sendEmptyMessage(-3);
		}
	}

	/**
	 * Fresh UTC formatter per call, because SimpleDateFormat instances are not thread-safe.
	 */
	private static SimpleDateFormat utcFormat() {
		final SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format;
	}
}
