/*
 * A Runnable that exports one stored track to an XML file in the xml/chg folder under
 * StoragePaths.APP_IMAGE_ROOT_PATH and then reports the result to the owning fragment's handler.
 * run() asks the user manager for the point list and for a start bean and an end bean, all by the
 * track's name. It rewrites the trackTime of those two beans into the yyyy-MM-dd'T'HH:mm:ss.SSS'Z'
 * pattern and fetches a TrackTimeBean from the vehicle manager. It then passes all of these to
 * TrackExporter.writeChgRawCoords. The handler gets message 2 when run() ends normally and -2 when
 * the name is empty or any Exception escapes.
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
 * 导出轨迹到 xml/chg 目录的线程
 * 
 */
final class TrackChgExportTask implements Runnable {
	/**
	 * The selected track. Its name keys all four lookups and the file name, its start time is only
	 * logged, and the bean itself is handed to the writer.
	 */
	private final TrackPointBean track;
	/**
	 * Supplies app, whose user and vehicle managers answer the lookups, and handler, which
	 * receives the result code.
	 */
	final TestMyTrackDbMainFragment fragment;

	/**
	 * Only stores the two references; all work happens in run().
	 */
	TrackChgExportTask(TestMyTrackDbMainFragment fragment, TrackPointBean track) {
		this.fragment = fragment;
		this.track = track;
	}

	@Override
	public void run() {
		// Any Exception in this block lands in the outer catch and becomes message -2. This
		// includes a NumberFormatException from a non-numeric trackTime and a NullPointerException
		// from a null one.
		try {
			if (!TextUtils.isEmpty(track.getTrackName())) {
				String tracknameString = track.getTrackName();
				Log.e("TestMyTrackDbMainFragment", "tracknameString:" + tracknameString);
				if (!TextUtils.isEmpty(tracknameString)) {
					// The same name is queried three times: once for the full list, then twice for
					// single beans, with true for the bean used as start and false for the one
					// used as end.
					List<TrackPointBean> list = fragment.app.getUserManager().listByName(tracknameString);
					TrackPointBean startbean = fragment.app.getUserManager().findLocatedByName(tracknameString, true);
					TrackPointBean endbean = fragment.app.getUserManager().findLocatedByName(tracknameString, false);
					// A null or empty list skips the export but still falls through to message 2
					// below. The fragment therefore sees the success code although no file was
					// written.
					if (list != null && list.size() > 0) {
						Log.e("TestMyTrackDbMainFragment", "size:" + list.size());
						// Each point adds 20 labelled lines: the index, then 19 getter values. The
						// text is only tested for emptiness below, and that test cannot fail once
						// the list holds a point.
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

						// Both single beans are required. If either lookup gave null, no folder or
						// file is created, yet message 2 is still sent.
						if (!TextUtils.isEmpty(stringBuffer.toString()) && startbean != null && endbean != null) {
							// create output directory
							File file = new File(StoragePaths.APP_IMAGE_ROOT_PATH + File.separator + "xml" + File.separator + "chg" + File.separator);
							if (!file.exists()) {
								file.mkdirs();
							}

							// Logs every field of the start bean at verbose level before its time
							// is converted, so the log shows the value as stored.
							Log.e("TestMyTrackDbMainFragment", "开始点:");
							Log.v("TestMyTrackDbMainFragment", "getAlltime:" + startbean.getAllTime());
							Log.v("TestMyTrackDbMainFragment", "getDistance:" + startbean.getDistance());
							Log.v("TestMyTrackDbMainFragment", "getEle:" + startbean.getEle());
							Log.v("TestMyTrackDbMainFragment", "getEndtime:" + startbean.getEndTime());
							Log.v("TestMyTrackDbMainFragment", "getID:" + startbean.getId());
							Log.v("TestMyTrackDbMainFragment", "getIsPause:" + startbean.getIsPause());
							Log.v("TestMyTrackDbMainFragment", "getLat:" + startbean.getLat());
							Log.v("TestMyTrackDbMainFragment", "getLon:" + startbean.getLon());
							Log.v("TestMyTrackDbMainFragment", "getPopstring:" + startbean.getPopString());
							Log.v("TestMyTrackDbMainFragment", "getSporttype:" + startbean.getSportType());
							Log.v("TestMyTrackDbMainFragment", "getStarttime:" + startbean.getStartTime());
							Log.v("TestMyTrackDbMainFragment", "getTrackActivityId:" + startbean.getTrackActivityId());
							Log.v("TestMyTrackDbMainFragment", "getTrackname:" + startbean.getTrackName());
							Log.v("TestMyTrackDbMainFragment", "getTrackspeed:" + startbean.getTrackSpeed());
							Log.v("TestMyTrackDbMainFragment", "getTracktime:" + startbean.getTrackTime());
							Log.v("TestMyTrackDbMainFragment", "getTrackx:" + startbean.getTrackX());
							Log.v("TestMyTrackDbMainFragment", "getTracky:" + startbean.getTrackY());
							Log.v("TestMyTrackDbMainFragment", "getType:" + startbean.getType());
							Log.v("TestMyTrackDbMainFragment", "getUserid:" + startbean.getUserId());

							// A null trackTime throws a NullPointerException at this call, which
							// the outer catch turns into message -2.
							Log.e("TestMyTrackDbMainFragment", "time.length:" + startbean.getTrackTime().length());
							// A colon marks a text date, and any other value is parsed as a
							// number. Only a 19-character value is reformatted, which is the
							// length of yyyy-MM-dd HH:mm:ss (4+1+2+1+2+1+2+1+2+1+2). A
							// colon-bearing value of another length, such as the 16 characters of
							// yyyy-MM-dd HH:mm, is left as stored.
							if (startbean.getTrackTime().indexOf(":") != -1) {
								if (startbean.getTrackTime().length() == 19) {
									// 如果是19位时间，yyyy-MM-dd HH:mm:ss格式则格式化为 yyyy-MM-dd'T'HH:mm:ss.SSS'Z'
									SimpleDateFormat startFormatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
									SimpleDateFormat endFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
									// If reformat gives null or an empty string, the stored text
									// is kept rather than blanked.
									String time = DateUtil.reformat(startbean.getTrackTime(), startFormatter, endFormatter);
									if (!TextUtils.isEmpty(time)) {
										startbean.setTrackTime(time);
									}
								}
							} else { // 如果是长整型则认为是时间戳，格式化为 yyyy-MM-dd'T'HH:mm:ss.SSS'Z'
								SimpleDateFormat endFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
								// Long.parseLong throws NumberFormatException for anything that is
								// not a plain signed integer, such as 12.5. That ends the task
								// with -2 before any file is written.
								String time = DateUtil.formatInGmt(Long.parseLong(startbean.getTrackTime()), endFormatter);
								if (!TextUtils.isEmpty(time)) {
									startbean.setTrackTime(time);
								}
							}

							// Logs the end bean's fields the same way, again before its time is
							// converted.
							Log.e("TestMyTrackDbMainFragment", "结束点:");
							Log.v("TestMyTrackDbMainFragment", "getAlltime:" + endbean.getAllTime());
							Log.v("TestMyTrackDbMainFragment", "getDistance:" + endbean.getDistance());
							Log.v("TestMyTrackDbMainFragment", "getEle:" + endbean.getEle());
							Log.v("TestMyTrackDbMainFragment", "getEndtime:" + endbean.getEndTime());
							Log.v("TestMyTrackDbMainFragment", "getID:" + endbean.getId());
							Log.v("TestMyTrackDbMainFragment", "getIsPause:" + endbean.getIsPause());
							Log.v("TestMyTrackDbMainFragment", "getLat:" + endbean.getLat());
							Log.v("TestMyTrackDbMainFragment", "getLon:" + endbean.getLon());
							Log.v("TestMyTrackDbMainFragment", "getPopstring:" + endbean.getPopString());
							Log.v("TestMyTrackDbMainFragment", "getSporttype:" + endbean.getSportType());
							Log.v("TestMyTrackDbMainFragment", "getStarttime:" + endbean.getStartTime());
							Log.v("TestMyTrackDbMainFragment", "getTrackActivityId:" + endbean.getTrackActivityId());
							Log.v("TestMyTrackDbMainFragment", "getTrackname:" + endbean.getTrackName());
							Log.v("TestMyTrackDbMainFragment", "getTrackspeed:" + endbean.getTrackSpeed());
							Log.v("TestMyTrackDbMainFragment", "getTracktime:" + endbean.getTrackTime());
							Log.v("TestMyTrackDbMainFragment", "getTrackx:" + endbean.getTrackX());
							Log.v("TestMyTrackDbMainFragment", "getTracky:" + endbean.getTrackY());
							Log.v("TestMyTrackDbMainFragment", "getType:" + endbean.getType());
							Log.v("TestMyTrackDbMainFragment", "getUserid:" + endbean.getUserId());

							Log.e("TestMyTrackDbMainFragment", "time.length:" + endbean.getTrackTime().length());
							// The end bean is converted on its own by the same rules, so the start
							// and end beans may arrive in different stored formats and still both
							// be rewritten.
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

							Log.e("TestMyTrackDbMainFragment", "start:");
							// The two formatters log the track's start time once in plain form and
							// once with the T separator and milliseconds.
							SimpleDateFormat startFormatterTest = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
							// This is only for diagnostics, and it parses the track's start time
							// as a long. A non-numeric value is logged as stored and the write
							// goes on.
							try {
								Log.e("TestMyTrackDbMainFragment", "startTime:" + DateUtil.formatInGmt(Long.parseLong(track.getStartTime()), startFormatterTest));

								SimpleDateFormat endFormatterTest = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
								Log.e("TestMyTrackDbMainFragment", "startTime:" + DateUtil.formatInGmt(Long.parseLong(track.getStartTime()), endFormatterTest));
							} catch (NumberFormatException nfe) {
								Log.e("TestMyTrackDbMainFragment", "startTime:" + track.getStartTime());
							}

							// Looked up by the same track name that keyed the point queries. The
							// result goes to the writer without a null check here.
							TrackTimeBean timeBean = fragment.app.getVehicleManager().findByTrackName(track.getTrackName());

							// 写入
							TrackExporter.writeChgRawCoords(new File(file.getAbsolutePath() + File.separator + tracknameString + ".xml"), "1.0", list, tracknameString, "测试用户", track, startbean, endbean, timeBean, "#FF1A00FF", "5");
							// Reached only if writeChgRawCoords returned without throwing. It
							// wrote tracknameString plus .xml into the chg folder, using the start
							// and end beans that now carry the converted times.
							Log.e("TestMyTrackDbMainFragment", "保存完成");
						}
					}
				}
				// Sent whenever the name is non-empty and nothing threw, whether or not a file was
				// written.
				fragment.handler.sendEmptyMessage(2);
			} else {
				// error
				fragment.handler.sendEmptyMessage(-2);
			}
		} catch (Exception e) {
			// The stack trace goes to standard error, and the fragment still gets the -2 result
			// code.
			e.printStackTrace();
			// error
			fragment.handler.sendEmptyMessage(-2);
		}
	}

}
