/*
 * Writes the activity's loaded track as a "_offset.chg" file and always reports with the offset
 * codes: 3 on success and -3 on any failure or exception. The steps match the other exporters. It
 * lazily fills trackTimeBean and the start/end beans from the vehicle manager and track XML,
 * normalises the first and last point times to UTC ISO strings, calls fillTrackTimeBean, then
 * calls TrackExporter.writeChgDocument.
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

final class OffsetChgExporter implements Runnable {

	final MyTrackResultMapV2Activity activity;

	OffsetChgExporter(MyTrackResultMapV2Activity activity) {
		this.activity = activity;
	}

	private static SimpleDateFormat utcFormat(String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format;
	}

	@Override
	public final void run() {
		try {
			if (!TextUtils.isEmpty(activity.trackName)) {
				// Parsing trackName as milliseconds gives the shared folder and file base name; a
				// non-numeric name ends in -3 through the catch.
				String tempTrackName = DateUtil.formatTime(Long.parseLong(activity.trackName), new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()));
				File xmlFile = new File(activity.context.getFilesDir().getAbsolutePath() + File.separator + "my" + File.separator + "track" + File.separator + activity.trackName + ".xml");

				if (activity.trackTimeBean == null) {
					activity.trackTimeBean = activity.sitApplication.getVehicleManager().findByTrackName(activity.trackName);
				}

				if (activity.startPointBean == null || activity.endPointBean == null) {
					List<TrackPointBean> list = TrackExporter.readTrackFile(xmlFile);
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

				// All five conditions must hold, including a non-null trackTimeBean, or the task
				// reports -3.
				if (activity.trackTimeBean != null && xmlFile.exists() && activity.pointList != null && activity.pointList.size() > 0 && activity.startPointBean != null) {
					TrackPointBean startPointBean = activity.pointList.get(0);
					TrackPointBean endPointBean = activity.pointList.get(activity.pointList.size() - 1);

					if (startPointBean != null && endPointBean != null) {
						File exportTrackDir = new File(StoragePaths.OUTPUT_PATH + File.separator + tempTrackName + File.separator);
						if (!exportTrackDir.exists()) {
							exportTrackDir.mkdirs();
						}

						// Times are stored either as "yyyy-MM-dd HH:mm:ss" or as milliseconds
						if (startPointBean.getTrackTime().indexOf(":") != -1) {
							// Converts only an exact 19-character "yyyy-MM-dd HH:mm:ss" value from
							// the default zone to UTC ISO; other colon forms pass through
							// unchanged.
							if (startPointBean.getTrackTime().length() == 19) {
								String timeStr = DateUtil.reformat(startPointBean.getTrackTime(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()), utcFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
								if (!TextUtils.isEmpty(timeStr)) {
									startPointBean.setTrackTime(timeStr);
								}
							}
						} else {
							// Colon-free times are epoch milliseconds formatted in GMT.
							String timeStr = DateUtil.formatInGmt(Long.parseLong(startPointBean.getTrackTime()), new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault()));
							if (!TextUtils.isEmpty(timeStr)) {
								startPointBean.setTrackTime(timeStr);
							}
						}
						if (endPointBean.getTrackTime().indexOf(":") != -1) {
							if (endPointBean.getTrackTime().length() == 19) {
								String timeStr = DateUtil.reformat(endPointBean.getTrackTime(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()), utcFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
								if (!TextUtils.isEmpty(timeStr)) {
									endPointBean.setTrackTime(timeStr);
								}
							}
						} else {
							String timeStr = DateUtil.formatInGmt(Long.parseLong(endPointBean.getTrackTime()), new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault()));
							if (!TextUtils.isEmpty(timeStr)) {
								endPointBean.setTrackTime(timeStr);
							}
						}

						MyTrackResultMapV2Activity.fillTrackTimeBean(activity);
						// Written next to the plain export in the same folder, but named
						// <tempTrackName>_offset.chg and produced by writeChgDocument instead of
						// writeChgRawCoords.
						TrackExporter.writeChgDocument(new File(exportTrackDir.getAbsolutePath() + File.separator + tempTrackName + "_offset.chg"), "1.0", activity.pointList, activity.trackName, "description", activity.startPointBean, startPointBean, endPointBean, activity.trackTimeBean, "#FF1A00FF", "5");

						activity.handler.sendEmptyMessage(3);
					} else {
						activity.handler.sendEmptyMessage(-3);
					}
				} else {
					activity.handler.sendEmptyMessage(-3);
				}
			} else {
				activity.handler.sendEmptyMessage(-3);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, including a failed parse or write, reports -3 so the handler still
			// gets a result.
			activity.handler.sendEmptyMessage(-3);
		}
	}
}
