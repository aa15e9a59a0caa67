/*
 * Exports the activity's loaded track as a GPX file and reports the result through the activity's
 * handler. run resolves a missing trackTimeBean through the vehicle manager and missing start/end
 * beans from the stored track XML. It converts the first and last point times to UTC ISO strings
 * and writes the file with TrackExporter.writeGpx. Success sends message 2 with fileType "gpx" and
 * the all flag; every failure, including exceptions, sends -2.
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

final class GpxExporter implements Runnable {

	final MyTrackResultMapV2Activity activity;
	/**
	 * Forwarded unchanged as "isAll" so the handler can tell a single export from an export-all
	 * run.
	 */
	private final boolean all;

	GpxExporter(final MyTrackResultMapV2Activity activity, final boolean all) {
		this.activity = activity;
		this.all = all;
	}

	/**
	 * Creates a new formatter on each call; it prints in UTC with a literal 'Z'.
	 */
	private static SimpleDateFormat utcFormat() {
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
		format.setTimeZone(TimeZone.getTimeZone("UTC"));
		return format;
	}

	@Override
	public final void run() {
		try {
			if (!TextUtils.isEmpty(activity.trackName)) {
				// trackName must parse as epoch milliseconds; the formatted value names the output
				// folder and the .gpx file.
				String tempTrackName = DateUtil.formatTime(Long.parseLong(activity.trackName), new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()));
				File xmlFile = new File(activity.context.getFilesDir().getAbsolutePath() + File.separator + "my" + File.separator + "track" + File.separator + activity.trackName + ".xml");

				if (activity.trackTimeBean == null) {
					activity.trackTimeBean = activity.sitApplication.getVehicleManager().findByTrackName(activity.trackName);
				}

				// When either bean is missing, both are re-scanned from the XML, and the last
				// qualifying bean in file order wins each slot.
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

				// Besides the checks shared with the .chg export, this path also needs a non-null
				// trackTimeBean. If the vehicle manager lookup found none, the export ends with
				// -2.
				if (activity.trackTimeBean != null && xmlFile.exists() && activity.pointList != null && activity.pointList.size() > 0 && activity.startPointBean != null) {
					// Mutating these elements below changes the times stored in activity.pointList
					// itself.
					TrackPointBean startPointBean = activity.pointList.get(0);
					TrackPointBean endPointBean = activity.pointList.get(activity.pointList.size() - 1);

					if (startPointBean != null && endPointBean != null) {
						File exportTrackDir = new File(StoragePaths.OUTPUT_PATH + File.separator + tempTrackName + File.separator);
						if (!exportTrackDir.exists()) {
							exportTrackDir.mkdirs();
						}

						// Times are stored either as "yyyy-MM-dd HH:mm:ss" or as milliseconds
						if (startPointBean.getTrackTime().indexOf(":") != -1) {
							// A "yyyy-MM-dd HH:mm:ss" value has exactly 19 characters; it is
							// re-read in the default zone and reprinted as UTC ISO. Other lengths
							// stay unchanged.
							if (startPointBean.getTrackTime().length() == 19) {
								String timeStr = DateUtil.reformat(startPointBean.getTrackTime(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()), utcFormat());
								if (!TextUtils.isEmpty(timeStr)) {
									startPointBean.setTrackTime(timeStr);
								}
							}
						} else {
							// A colon-free time is treated as epoch milliseconds; parse failures
							// fall to the catch and send -2.
							String timeStr = DateUtil.formatInGmt(Long.parseLong(startPointBean.getTrackTime()), new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault()));
							if (!TextUtils.isEmpty(timeStr)) {
								startPointBean.setTrackTime(timeStr);
							}
						}
						if (endPointBean.getTrackTime().indexOf(":") != -1) {
							if (endPointBean.getTrackTime().length() == 19) {
								String timeStr = DateUtil.reformat(endPointBean.getTrackTime(), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()), utcFormat());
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

						// Called after the end times are normalised, right before writing.
						MyTrackResultMapV2Activity.fillTrackTimeBean(activity);
						// The output path is OUTPUT_PATH/<tempTrackName>/<tempTrackName>.gpx.
						TrackExporter.writeGpx(new File(exportTrackDir.getAbsolutePath() + File.separator + tempTrackName + ".gpx"), activity.pointList, activity.trackName, "description", activity.startPointBean, startPointBean, endPointBean, activity.trackTimeBean);

						Message msg = new Message();
						Bundle data = new Bundle();
						data.putString("fileType", "gpx");
						data.putBoolean("isAll", all);
						msg.setData(data);
						msg.what = 2;
						activity.handler.sendMessage(msg);
					} else {
						activity.handler.sendEmptyMessage(-2);
					}
				} else {
					activity.handler.sendEmptyMessage(-2);
				}
			} else {
				activity.handler.sendEmptyMessage(-2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			activity.handler.sendEmptyMessage(-2);
		}
	}
}
