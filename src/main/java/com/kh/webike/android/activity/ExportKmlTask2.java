/*
 * Builds a KML export of one recorded track as a Runnable and reports back through the track
 * replay activity's handler. It reads and fills fields shared with that activity (trackName,
 * trackTimeBean, the start and end point beans, pointList). It rewrites the times of the first and
 * last points to a UTC form with milliseconds and writes the file. It then posts what 2 with
 * fileType "kml" and the isAll flag, while each failed check or exception posts -2 instead.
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

final class ExportKmlTask2 implements Runnable {

	final MyTrackResultMapV2Activity activity;
	
	/**
	 * isAll is only echoed in the success bundle, where TrackResultHandler case 2 uses it to
	 * choose between finishing and starting the next task.
	 */
	private final boolean isAll;

	ExportKmlTask2(final MyTrackResultMapV2Activity activity,
			final boolean isAll) {
		this.activity = activity;
		this.isAll = isAll;
	}

	@Override
	public final void run() {
		try {
			if (!TextUtils.isEmpty(activity.trackName)) {
				// trackName must be numeric: it is parsed as a long and formatted as
				// yyyyMMddHHmmssSSS to name both the export folder and the .kml file, and a
				// non-numeric name throws into the catch, which posts -2.
				String fileName = DateUtil.formatTime(
						Long.parseLong(activity.trackName),
						new SimpleDateFormat("yyyyMMddHHmmssSSS",
								Locale.getDefault()));

				File track = new File(
						activity.context.getFilesDir().getAbsolutePath()
								+ File.separator + "my" + File.separator
								+ "track" + File.separator
								+ activity.trackName + ".xml");

				if (activity.trackTimeBean == null) {
					// Looked up by track name only when missing and stored on the activity, so
					// later steps and other tasks reuse it.
					activity.trackTimeBean = activity.sitApplication.getVehicleManager()
							.findByTrackName(activity.trackName);
				}

				// When either endpoint is unknown the raw track file is scanned; each bean with a
				// start time replaces startPointBean and each with an end time replaces
				// endPointBean, so the last such bean in the file wins.
				if (activity.startPointBean == null
						|| activity.endPointBean == null) {
					List<TrackPointBean> list = TrackExporter
							.readTrackFile(track);

					if (list != null && list.size() > 0) {
						for (TrackPointBean bean : list) {
							if (!TextUtils.isEmpty(bean.getStartTime())) {
								activity.startPointBean = bean;
							}

							if (!TextUtils.isEmpty(bean.getEndTime())) {
								activity.endPointBean = bean;
							}
						}
					}
				}

				// Export needs the metadata, the raw file, at least one point and a start bean;
				// endPointBean is not required at this point.
				if (activity.trackTimeBean != null && track.exists()
						&& activity.pointList != null
						&& activity.pointList.size() > 0
						&& activity.startPointBean != null) {
					// With a one-point list ptStart and ptEnd are the same object: its first
					// conversion yields a 24-character string with colons, which the end check
					// then leaves unchanged.
					TrackPointBean ptStart = activity.pointList.get(0);
					TrackPointBean ptEnd = activity.pointList
							.get(activity.pointList.size() - 1);

					if (ptStart != null && ptEnd != null) {
						File exportFolder = new File(StoragePaths.OUTPUT_PATH
								+ File.separator + fileName + File.separator);

						if (!exportFolder.exists()) {
							exportFolder.mkdirs();
						}

						// A 19-character time with colons is read as local yyyy-MM-dd HH:mm:ss and
						// rewritten in UTC; other times with colons are kept, and times without
						// colons are parsed as a long for formatInGmt. These are the list's own
						// objects, so pointList changes in place.
						if (ptStart.getTrackTime().indexOf(":") != -1) {
							if (ptStart.getTrackTime().length() == 19) {
								SimpleDateFormat dfSrc = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm:ss",
										Locale.getDefault());
								SimpleDateFormat dfDest = new SimpleDateFormat(
										"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
								dfDest.setTimeZone(TimeZone.getTimeZone("UTC"));

								String startTime = DateUtil.reformat(
										ptStart.getTrackTime(), dfSrc, dfDest);

								// An empty conversion result keeps the original time instead of
								// blanking it.
								if (!TextUtils.isEmpty(startTime)) {
									ptStart.setTrackTime(startTime);
								}
							}
						} else {
							SimpleDateFormat dfDest = new SimpleDateFormat(
									"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());

							String startTime = DateUtil.formatInGmt(
									Long.parseLong(ptStart.getTrackTime()), dfDest);

							if (!TextUtils.isEmpty(startTime)) {
								ptStart.setTrackTime(startTime);
							}
						}

						if (ptEnd.getTrackTime().indexOf(":") != -1) {
							if (ptEnd.getTrackTime().length() == 19) {
								SimpleDateFormat dfSrc = new SimpleDateFormat(
										"yyyy-MM-dd HH:mm:ss",
										Locale.getDefault());
								SimpleDateFormat dfDest = new SimpleDateFormat(
										"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
								dfDest.setTimeZone(TimeZone.getTimeZone("UTC"));

								String endTime = DateUtil.reformat(
										ptEnd.getTrackTime(), dfSrc, dfDest);

								if (!TextUtils.isEmpty(endTime)) {
									ptEnd.setTrackTime(endTime);
								}
							}
						} else {
							SimpleDateFormat dfDest = new SimpleDateFormat(
									"yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());

							String endTime = DateUtil.formatInGmt(
									Long.parseLong(ptEnd
											.getTrackTime()), dfDest);

							if (!TextUtils.isEmpty(endTime)) {
								ptEnd.setTrackTime(endTime);
							}
						}

						// Runs before the write, which takes activity.trackTimeBean as an
						// argument.
						MyTrackResultMapV2Activity.fillTrackTimeBean(activity);

						TrackExporter.writeKmlRawCoords(
								new File(exportFolder.getAbsolutePath()
										+ File.separator + fileName + ".kml"),
								activity.pointList, activity.trackName,
								"description", activity.startPointBean,
								ptStart, ptEnd, activity.trackTimeBean,
								"#FF1A00FF", "5");

						// The bundle tells TrackResultHandler case 2 that the kml step finished
						// and whether isAll was set.
						Message msg = new Message();
						Bundle data = new Bundle();
						data.putString("fileType", "kml");
						data.putBoolean("isAll", isAll);
						msg.setData(data);
						msg.what = 2;
						activity.handler.sendMessage(msg);
					} else {
						activity.handler
								.sendEmptyMessage(-2);
					}
				} else {
					activity.handler
							.sendEmptyMessage(-2);
				}
			} else {
				activity.handler.sendEmptyMessage(-2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, such as a bad number in trackName or a point time, ends as the same
			// -2 export error.
			activity.handler.sendEmptyMessage(-2);
		}
	}
}
