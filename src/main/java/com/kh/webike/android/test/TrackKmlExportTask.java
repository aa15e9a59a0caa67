/*
 * A Runnable that exports one stored track to tracknameString_k.xml in the xml/kml folder under
 * StoragePaths.APP_IMAGE_ROOT_PATH and reports 4 on success or -4 on failure to the fragment's
 * handler. run() does the same lookups and the same start and end time conversion as the chg task,
 * without the per-field logging of the two end beans. Every early exit sends -4: an empty name, no
 * points, or a missing start or end bean. The file is written by TrackExporter.writeKmlRawCoords.
 */
package com.kh.webike.android.test;

import android.text.TextUtils;
import android.util.Log;

import com.kh.webike.android.StoragePaths;
import com.kh.webike.android.bean.TrackPointBean;
import com.kh.webike.android.bean.TrackTimeBean;
import com.kh.webike.android.util.DateUtil;
import com.kh.webike.android.util.TrackExporter;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

/**
 * 导出轨迹到 xml/kml 目录的线程
 * 
 */
final class TrackKmlExportTask implements Runnable {
	/**
	 * The selected track. Its name keys the lookups and the file name, and the bean itself is
	 * passed to the writer.
	 */
	private final TrackPointBean track;
	/**
	 * Supplies app for the manager lookups and handler for the result code.
	 */
	final TestMyTrackDbMainFragment fragment;

	TrackKmlExportTask(TestMyTrackDbMainFragment fragment, TrackPointBean track) {
		this.fragment = fragment;
		this.track = track;
	}

	@Override
	public void run() {
		try {
			// An empty name skips all lookups and goes straight to the -4 branch at the bottom.
			if (!TextUtils.isEmpty(track.getTrackName())) {
				String tracknameString = track.getTrackName();
				Log.e("TestMyTrackDbMainFragment", "tracknameString:" + tracknameString);
				if (!TextUtils.isEmpty(tracknameString)) {
					List<TrackPointBean> list = fragment.app.getUserManager().listByName(tracknameString);
					TrackPointBean startbean = fragment.app.getUserManager().findLocatedByName(tracknameString, true);
					TrackPointBean endbean = fragment.app.getUserManager().findLocatedByName(tracknameString, false);
					// Sends -4 and returns at once, so no other message follows for this run.
					if (list == null || list.size() <= 0) {
						// error
						fragment.handler.sendEmptyMessage(-4);
						return;
					}

					Log.e("TestMyTrackDbMainFragment", "size:" + list.size());
					// Each point adds 20 labelled lines to the text. It is only tested for
					// emptiness below, which cannot fail once the list holds a point.
					StringBuffer stringBuffer = new StringBuffer();
					for (int i = 0; i < list.size(); i++) {
						TrackPointBean bean = list.get(i);
						stringBuffer.append("i" + i);
						stringBuffer.append("\n");
						stringBuffer.append("getAlltime:" + bean.getAllTime());
						stringBuffer.append("\n");
						stringBuffer.append("getDistance:" + bean.getDistance());
						stringBuffer.append("\n");
						stringBuffer.append("getEle:" + bean.getEle());
						stringBuffer.append("\n");
						stringBuffer.append("getEndtime:" + bean.getEndTime());
						stringBuffer.append("\n");
						stringBuffer.append("getID:" + bean.getId());
						stringBuffer.append("\n");
						stringBuffer.append("getIsPause:" + bean.getIsPause());
						stringBuffer.append("\n");
						stringBuffer.append("getLat:" + bean.getLat());
						stringBuffer.append("\n");
						stringBuffer.append("getLon:" + bean.getLon());
						stringBuffer.append("\n");
						stringBuffer.append("getPopstring:" + bean.getPopString());
						stringBuffer.append("\n");
						stringBuffer.append("getSporttype:" + bean.getSportType());
						stringBuffer.append("\n");
						stringBuffer.append("getStarttime:" + bean.getStartTime());
						stringBuffer.append("\n");
						stringBuffer.append("getTrackActivityId:" + bean.getTrackActivityId());
						stringBuffer.append("\n");
						stringBuffer.append("getTrackname:" + bean.getTrackName());
						stringBuffer.append("\n");
						stringBuffer.append("getTrackspeed:" + bean.getTrackSpeed());
						stringBuffer.append("\n");
						stringBuffer.append("getTracktime:" + bean.getTrackTime());
						stringBuffer.append("\n");
						stringBuffer.append("getTrackx:" + bean.getTrackX());
						stringBuffer.append("\n");
						stringBuffer.append("getTracky:" + bean.getTrackY());
						stringBuffer.append("\n");
						stringBuffer.append("getType:" + bean.getType());
						stringBuffer.append("\n");
						stringBuffer.append("getUserid:" + bean.getUserId());
						stringBuffer.append("\n");
					}

					// A null start or end bean sends -4 from the else branch, and no folder or
					// file is made.
					if (!TextUtils.isEmpty(stringBuffer.toString()) && startbean != null && endbean != null) {
						// create output directory
						File file = new File(StoragePaths.APP_IMAGE_ROOT_PATH + File.separator + "xml" + File.separator + "kml" + File.separator);
						if (!file.exists()) {
							file.mkdirs();
						}

						// Text with a colon is rewritten only if it has the 19 characters of
						// yyyy-MM-dd HH:mm:ss; other colon-bearing text stays as stored. A null
						// trackTime throws here and ends in -4.
						if (startbean.getTrackTime().indexOf(":") != -1) {
							if (startbean.getTrackTime().length() == 19) {
								// 如果是19位时间，yyyy-MM-dd HH:mm:ss格式则格式化为 yyyy-MM-dd'T'HH:mm:ss.SSS'Z'
								SimpleDateFormat startFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
								SimpleDateFormat endFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
								String time = DateUtil.reformat(startbean.getTrackTime(), startFormatter, endFormatter);
								if (!TextUtils.isEmpty(time)) {
									startbean.setTrackTime(time);
								}
							}
						} else { // 如果是长整型则认为是时间戳，格式化为 yyyy-MM-dd'T'HH:mm:ss.SSS'Z'
							SimpleDateFormat endFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
							// A value with no colon must be a plain integer for Long.parseLong.
							// Otherwise the NumberFormatException reaches the outer catch and the
							// task ends with -4.
							String time = DateUtil.formatInGmt(Long.parseLong(startbean.getTrackTime()), endFormatter);
							if (!TextUtils.isEmpty(time)) {
								startbean.setTrackTime(time);
							}
						}

						// The end bean is converted on its own by the same rules as the start
						// bean.
						if (endbean.getTrackTime().indexOf(":") != -1) {
							if (endbean.getTrackTime().length() == 19) {
								// 如果是19位时间，yyyy-MM-dd HH:mm:ss格式则格式化为 yyyy-MM-dd'T'HH:mm:ss.SSS'Z'
								SimpleDateFormat startFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
								SimpleDateFormat endFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
								String time = DateUtil.reformat(endbean.getTrackTime(), startFormatter, endFormatter);
								if (!TextUtils.isEmpty(time)) {
									endbean.setTrackTime(time);
								}
							}
						} else { // 如果是长整型则认为是时间戳，格式化为 yyyy-MM-dd'T'HH:mm:ss.SSS'Z'
							SimpleDateFormat endFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
							String time = DateUtil.formatInGmt(Long.parseLong(endbean.getTrackTime()), endFormatter);
							if (!TextUtils.isEmpty(time)) {
								endbean.setTrackTime(time);
							}
						}

						// Log-only output: the track's start time printed in two patterns, falling
						// back to the raw text when it is not numeric.
						SimpleDateFormat startFormatterTest = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
						// This is only for diagnostics, and it parses the track's start time as a
						// long. A non-numeric value is logged as stored and the write goes on.
						try {
							Log.e("TestMyTrackDbMainFragment", "startTime:" + DateUtil.formatInGmt(Long.parseLong(track.getStartTime()), startFormatterTest));

							SimpleDateFormat endFormatterTest = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
							Log.e("TestMyTrackDbMainFragment", "startTime:" + DateUtil.formatInGmt(Long.parseLong(track.getStartTime()), endFormatterTest));
						} catch (NumberFormatException nfe) {
							Log.e("TestMyTrackDbMainFragment", "startTime:" + track.getStartTime());
						}

						// The vehicle manager lookup uses the same track name. Its result is
						// passed on unchecked.
						TrackTimeBean timeBean = fragment.app.getVehicleManager().findByTrackName(track.getTrackName());
						// Receives the start and end beans after their trackTime was replaced
						// above, so the converted strings are what the writer reads.
						TrackExporter.writeKmlRawCoords(new File(file.getAbsolutePath() + File.separator + tracknameString + "_k.xml"), list, tracknameString, "测试用户", track, startbean, endbean, timeBean, "#FF1A00FF", "5");
						Log.e("TestMyTrackDbMainFragment", "保存完成");
						// Sent only after writeKmlRawCoords returned without throwing.
						fragment.handler.sendEmptyMessage(4);
					} else {
						// error
						fragment.handler.sendEmptyMessage(-4);
					}
				} else {
					// error
					fragment.handler.sendEmptyMessage(-4);
				}
			} else {
				// error
				fragment.handler.sendEmptyMessage(-4);
			}
		} catch (Exception e) {
			// The trace goes to standard error and the fragment receives -4, the same code as
			// every other failure here.
			e.printStackTrace();
			// error
			fragment.handler.sendEmptyMessage(-4);
		}
	}

}
