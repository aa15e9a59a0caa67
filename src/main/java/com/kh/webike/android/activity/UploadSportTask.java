/*
 * Uploads one recorded track and its summary through MessageRequests.uploadRoute and reports the
 * outcome to the activity's handler. Summary fields come from the activity's start and end point
 * beans. Payload bytes come from the .chg and _offset.chg files in the track's export folder. A
 * result of "1" with a share link stores the link in extraString and in the persisted
 * trackTimeBean and posts 4. Any other outcome posts -4, with params holding either the server
 * reply or a local map whose result is -1.
 */
package com.kh.webike.android.activity;

import android.text.TextUtils;

import com.kh.webike.android.StoragePaths;
import com.kh.webike.android.message.MessageRequests;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.DateUtil;
import com.kh.webike.android.util.FileUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

final class UploadSportTask implements Runnable {
	
	final MyTrackResultMapV2Activity activity;

	UploadSportTask(final MyTrackResultMapV2Activity activity) {
		this.activity = activity;	
	}

	@Override
	public final void run() {
		// Cleared first so the handler does not act on results left from an earlier upload.
		activity.params = null;
		activity.extraString = null;

		try {
			String token = AppUtils.getUserToken(activity.context);
			String userId = AppUtils.getUserId(activity.context);
			// Both endpoint beans are required; without them a local failure map is built and -4
			// posted.
			if (activity.startPointBean != null && activity.endPointBean != null) {
				String roadName = "";

				if (!TextUtils.isEmpty(activity.startPointBean.getSportType())) {
					roadName = activity.startPointBean.getSportType();
				}

				String startTime = "";

				// Start and end times are parsed as longs and formatted as yyyy-MM-dd HH:mm:ss
				// through formatInGmt; missing ones are sent as empty strings.
				if (!TextUtils.isEmpty(activity.startPointBean.getStartTime())) {
					String start = activity.startPointBean.getStartTime();
					SimpleDateFormat dfStart = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
					startTime = DateUtil.formatInGmt(Long.parseLong(start),
							dfStart);
				}

				String endTime = "";
				if (!TextUtils.isEmpty(activity.endPointBean.getEndTime())) {
					String end = activity.endPointBean.getEndTime();
					SimpleDateFormat dfEnd = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
					endTime = DateUtil.formatInGmt(Long.parseLong(end), dfEnd);
				}

				String sportScore = "7820000";
				String runCent = "";

				if (!TextUtils.isEmpty(activity.startPointBean.getDistance())) {
					// The int cast truncates toward zero, so a distance of "1234.9" is sent as
					// "1234"; values beyond int range saturate at Integer.MAX_VALUE or MIN_VALUE.
					runCent = String.valueOf((int) Double.parseDouble(
							activity.startPointBean.getDistance()));
				}

				String runMiutes = "";

				if (!TextUtils.isEmpty(activity.startPointBean.getAllTime())) {
					runMiutes = activity.startPointBean.getAllTime();
				}

				String sportType = "0";
				String isPublic = "2";

				// Same yyyyMMddHHmmssSSS folder naming as the export task; a non-numeric trackName
				// throws into the catch.
				Long tm = Long.parseLong(activity.trackName);
				String folderName = DateUtil.formatTime(tm,
						new SimpleDateFormat("yyyyMMddHHmmssSSS",
								Locale.getDefault()));

				byte[] gpsGrid = null;

				String securityProject = "2";

				File lightCount = new File(StoragePaths.OUTPUT_PATH
						+ File.separator + folderName + File.separator + folderName
						+ "_offset.chg");

				// A missing file leaves its byte array null and the upload still goes ahead.
				if (lightCount.exists()) {
					gpsGrid = FileUtils.readFileBytes(lightCount
							.getAbsolutePath());
				}

				byte[] content = null;

				File file = new File(StoragePaths.OUTPUT_PATH
						+ File.separator + folderName + File.separator + folderName
						+ ".chg");

				if (file.exists()) {
					content = FileUtils.readFileBytes(file.getAbsolutePath());
				}

				activity.params = MessageRequests.uploadRoute(
						"http://www.tracksite.example/api/sport", "sport_upload",
						"22", "2.8",
						"2", userId, token, roadName, startTime, endTime,
						sportScore, runCent, runMiutes, sportType, isPublic,
						gpsGrid, securityProject, content);

				if (activity.params != null) {
					// String.valueOf turns a missing result into the text "null", which fails the
					// "1" test and posts -4, so only a result whose text is 1 succeeds.
					String result = String.valueOf(activity.params
							.get("result"));

					if (!TextUtils.isEmpty(result)) {
						if ("1".equals(result)) {
							// sharelink is checked for null before String.valueOf, since valueOf
							// would turn null into non-empty text.
							if (activity.params
									.get("sharelink") != null
									&& !TextUtils
											.isEmpty(String
													.valueOf(activity.params
															.get("sharelink")))) {
								activity.extraString = String
										.valueOf(activity.params
												.get("sharelink"));

								activity.extraString = String
										.valueOf(activity.params
												.get("sharelink"));

								// Marking the bean uploaded and saving the link lets
								// TrackResultHandler case 3 share this link later without
								// uploading again.
								activity.trackTimeBean.setIsUpload(1);
								activity.trackTimeBean.setExtra(activity.extraString);
								activity.sitApplication.getVehicleManager()
										.update(activity.trackTimeBean);
								activity.handler.sendEmptyMessage(4);
							} else {
								activity.handler
										.sendEmptyMessage(-4);
							}
						} else {
							activity.handler
									.sendEmptyMessage(-4);
						}
					} else {
						activity.handler
								.sendEmptyMessage(-4);
					}

					Map map = activity.params;
				} else {
					// A null reply is replaced by a local map with result -1 so params still
					// describes the failure for the handler.
					activity.params = new HashMap<>();
					activity.params.put("result", "-1");
					activity.params.put("message",
							"sport_upload");
					activity.handler
							.sendEmptyMessage(-4);
				}
			} else {
				activity.params = new HashMap<>();
				activity.params.put("result", "-1");
				activity.params.put("message",
						"sport_upload");
				activity.handler
						.sendEmptyMessage(-4);
			}
		} catch (Exception e) {
			e.printStackTrace();
			// Any exception, such as a bad number in trackName, a time or the distance, ends the
			// same way as missing endpoint beans.
			activity.params = new HashMap<>();
			activity.params.put("result", "-1");
			activity.params.put("message",
					"sport_upload");
			activity.handler
					.sendEmptyMessage(-4);
		}
	}
}
