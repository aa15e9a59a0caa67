/*
 * Exports the activity's loaded track as a .chg file and reports the outcome through the
 * activity's handler. run takes trackName, pointList, startPointBean, endPointBean and
 * trackTimeBean from MyTrackResultMapV2Activity. It fills in a missing trackTimeBean from the
 * vehicle manager and missing start/end beans from the stored track XML. It then rewrites the
 * first and last point times into UTC ISO form and passes everything to
 * TrackExporter.writeChgRawCoords. The offset flag chooses the handler codes: 3 or -3 when set,
 * otherwise 2 (with a bundle carrying all) or -2.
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

final class ChgExporter implements Runnable {

	final MyTrackResultMapV2Activity activity;
	/**
	 * offset picks the 3/-3 message codes instead of 2/-2; all is only forwarded as "isAll" in the
	 * success bundle.
	 */
	private final boolean offset, all;

	ChgExporter(MyTrackResultMapV2Activity activity, boolean offset, boolean all) {
		this.activity = activity;
		this.offset = offset;
		this.all = all;
	}

	/**
	 * Builds a formatter that prints in UTC, so a time parsed in the default zone comes out
	 * shifted to UTC with a literal 'Z' suffix.
	 */
	private static SimpleDateFormat utcFormat(String pattern) {
		SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.getDefault());
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format;
	}

	@Override
	public final void run() {
		try {
			if (!TextUtils.isEmpty(activity.trackName)) {
				// trackName must be a millisecond count; a non-numeric name throws
				// NumberFormatException, which the outer catch turns into a failure message. The
				// result names both the export folder and the exported file.
				String tempTrackName = DateUtil.formatTime(Long.parseLong(activity.trackName), new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()));
				File xmlFile = new File(activity.context.getFilesDir().getAbsolutePath() + File.separator + "my" + File.separator + "track" + File.separator + activity.trackName + ".xml");

				// Filled lazily and written back to the activity, so later exports reuse it.
				if (activity.trackTimeBean == null) {
					activity.trackTimeBean = activity.sitApplication.getVehicleManager().findByTrackName(activity.trackName);
				}
				// The whole track file is scanned, so the last bean with a non-empty start time,
				// and the last with a non-empty end time, are the ones kept.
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
				// pointList is not loaded here and must already hold points; this method only
				// reads it.
				if (xmlFile.exists() && activity.pointList != null && activity.pointList.size() > 0 && activity.startPointBean != null) {
					// These are the live first and last list elements, so the setTrackTime calls
					// below change pointList itself.
					TrackPointBean startPointBean = activity.pointList.get(0);
					TrackPointBean endPointBean = activity.pointList.get(activity.pointList.size() - 1);

					if (startPointBean != null && endPointBean != null) {
						File exportTrackDir = new File(StoragePaths.OUTPUT_PATH + File.separator + tempTrackName + File.separator);
						if (!exportTrackDir.exists()) {
							exportTrackDir.mkdirs();
						}

						// Times are stored either as "yyyy-MM-dd HH:mm:ss" or as milliseconds
						if (startPointBean.getTrackTime().indexOf(":") != -1) {
							// Only a 19-character value in the form yyyy-MM-dd HH:mm:ss is
							// converted; other colon-bearing values are left as they are. The
							// value is parsed in the default zone and printed in UTC ISO form.
							if (startPointBean.getTrackTime().length() == 19) {
								String timeStr = DateUtil.reformat(startPointBean.getTrackTime(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()), utcFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'"));
								if (!TextUtils.isEmpty(timeStr)) {
									startPointBean.setTrackTime(timeStr);
								}
							}
						} else {
							// A value without a colon is taken as epoch milliseconds; a
							// non-numeric value throws and ends in the failure message.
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

						// Runs after both end times are normalised, just before the write.
						MyTrackResultMapV2Activity.fillTrackTimeBean(activity);
						// The file goes to OUTPUT_PATH/<tempTrackName>/<tempTrackName>.chg, with
						// version "1.0", colour "#FF1A00FF" and width "5".
						TrackExporter.writeChgRawCoords(new File(exportTrackDir.getAbsolutePath() + File.separator + tempTrackName + ".chg"), "1.0", activity.pointList, activity.trackName, "description", activity.startPointBean, startPointBean, endPointBean, activity.trackTimeBean, "#FF1A00FF", "5");

						if (offset) {
							activity.handler.sendEmptyMessage(3);
						} else {
							// The plain path tells the handler which format was written ("chg")
							// and whether this is part of an export-all run.
							Message msg = new Message();
							Bundle data = new Bundle();
							data.putString("fileType", "chg");
							data.putBoolean("isAll", all);
							msg.setData(data);
							msg.what = 2;
							activity.handler.sendMessage(msg);
						}
					} else if (offset) {
						activity.handler.sendEmptyMessage(-3);
					} else {
						activity.handler.sendEmptyMessage(-2);
					}
				} else if (offset) {
					activity.handler.sendEmptyMessage(-3);
				} else {
					activity.handler.sendEmptyMessage(-2);
				}
			} else if (offset) {
				activity.handler.sendEmptyMessage(-3);
			} else {
				activity.handler.sendEmptyMessage(-2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			if (offset) {
				activity.handler.sendEmptyMessage(-3);
			} else {
				activity.handler.sendEmptyMessage(-2);
			}
		}
	}
}
