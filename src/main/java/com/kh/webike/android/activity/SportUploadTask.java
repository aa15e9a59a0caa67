/*
 * Uploads the current track's summary and its exported .chg files through
 * MessageRequests.uploadRoute, then stores the returned share link on whichever local record the
 * activity uses. It reads the activity's remoteTrack and otherTrack for the sport type, start and
 * end times, distance and total time, and attaches the bytes of each .chg file that exists in the
 * track's output folder. The response map is kept in activity.params and the link in
 * activity.extraData, and the UI handler gets 5 on success or -5 otherwise, with params set to
 * result "-1" whenever no response was obtained.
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

final class SportUploadTask implements Runnable {
	final MotionRecordsDetailActivity activity;

	SportUploadTask(MotionRecordsDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Cleared first so that no response or link from an earlier upload remains when this run
		// fails.
		activity.params = null;
		activity.extraData = null;
		try {
			final String userId = AppUtils.getUserId(activity.context);
			final String accessToken = AppUtils.getUserToken(activity.context);
			byte[] bytes = null;
			byte[] bytes2 = null;
			// Both summary points are needed; without them the upload is not attempted and a "-1"
			// result is recorded.
			if (activity.remoteTrack != null && activity.otherTrack != null) {
				// This local string shadows the field, which is why the rest of the block reaches
				// the activity through this.activity; it is passed to the request as the sport
				// type.
				final String activity = !TextUtils.isEmpty(this.activity.remoteTrack.getSportType()) ? this.activity.remoteTrack.getSportType() : "";
				String string2;
				if (!TextUtils.isEmpty(this.activity.remoteTrack.getStartTime())) {
					final String startTime = this.activity.remoteTrack.getStartTime();
					// Start and end times are stored as milliseconds and sent as "yyyy-MM-dd
					// HH:mm:ss" text; a missing value is sent as an empty string.
					string2 = DateUtil.formatInGmt(Long.parseLong(startTime), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()));
				}
				else string2 = "";
				String string3;
				if (!TextUtils.isEmpty(this.activity.otherTrack.getEndTime())) {
					final String endTime = this.activity.otherTrack.getEndTime();
					string3 = DateUtil.formatInGmt(Long.parseLong(endTime), new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()));
				}
				else
					string3 = "";
				// Distance is truncated to a whole number, so "1234.9" is sent as "1234".
				final String string4 = !TextUtils.isEmpty(this.activity.remoteTrack.getDistance()) ? String
						.valueOf((int) Double.parseDouble(this.activity.remoteTrack.getDistance())) : "";
				final String string5 = !TextUtils.isEmpty(this.activity.remoteTrack.getAllTime()) ? this.activity.remoteTrack
						.getAllTime() : "";
				// A non-numeric trackName throws here, and the catch reports -5.
				final Long id = Long.parseLong(this.activity.trackName);
				// Exported track files are attached to the upload when they exist
				final File file = new File(String.valueOf(StoragePaths.OUTPUT_PATH)
						+ File.separator
						+ DateUtil.formatTime(id, new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()))
						+ File.separator
						+ DateUtil.formatTime(id, new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()))
						+ "_offset.chg");
				// The file written by SaveChgTask; it is attached only if it exists, otherwise its
				// slot stays null.
				if (file.exists()) bytes = FileUtils.readFileBytes(file.getAbsolutePath());
				// The sibling <stamp>.chg is attached the same way, with null when it is absent.
				final File file2 = new File(String.valueOf(StoragePaths.OUTPUT_PATH)
						+ File.separator
						+ DateUtil.formatTime(id, new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault()))
						+ File.separator
						+ DateUtil.formatTime(id, new SimpleDateFormat("yyyyMMddHHmmssSSS", Locale.getDefault())) + ".chg");
				if (file2.exists()) bytes2 = FileUtils.readFileBytes(file2.getAbsolutePath());
				// The response map replaces params; the literal arguments are passed through
				// unchanged.
				this.activity.params = MessageRequests.uploadRoute("https://api.tracker.example/sport", "sport_upload", "22", "2.8", "2",
						userId, accessToken, activity, string2, string3, "7820000", string4, string5, "0", "2", bytes, "2", bytes2);
				if (this.activity.params != null) {
					// Only a result of "1" counts as success, and any other value reports -5.
					final String s = String.valueOf(this.activity.params.get("result"));
					if (TextUtils.isEmpty(s)) {
						this.activity.uiHandler.sendEmptyMessage(-5);
					}
					else if ("1".equals(s)) {
						if (this.activity.params.get("sharelink") != null
								&& !TextUtils.isEmpty(String.valueOf(this.activity.params.get("sharelink")))) {
							// Which record takes the link depends on readFromFile: the localTrack
							// from the user manager gets status 1, or the trackTime from the
							// vehicle manager gets isUpload 1; if the matching record is null, no
							// message is sent.
							if (!this.activity.readFromFile && this.activity.localTrack != null) {
								this.activity.extraData = String.valueOf(this.activity.params.get("sharelink"));
								this.activity.localTrack.setStatus(1);
								this.activity.localTrack.setRemark(this.activity.extraData);
								this.activity.app.getUserManager().update(this.activity.localTrack);
								this.activity.uiHandler.sendEmptyMessage(5);
							}
							else if (this.activity.readFromFile && this.activity.trackTime != null) {
								this.activity.extraData = String.valueOf(this.activity.params.get("sharelink"));
								this.activity.trackTime.setIsUpload(1);
								this.activity.trackTime.setExtra(this.activity.extraData);
								this.activity.app.getVehicleManager().update(this.activity.trackTime);
								this.activity.uiHandler.sendEmptyMessage(5);
							}
						}
						else this.activity.uiHandler.sendEmptyMessage(-5);
					}
					else this.activity.uiHandler.sendEmptyMessage(-5);
				}
				else {
					(this.activity.params = new HashMap<>()).put("result", "-1");
					// A null response is recorded as result "-1" with the "sport_upload" message
					// before -5 is sent.
					this.activity.params.put("message", "sport_upload");
					this.activity.uiHandler.sendEmptyMessage(-5);
				}
			}
			else {
				(this.activity.params = new HashMap<>()).put("result", "-1");
				// Missing summary points are reported in the same form as a failed request.
				this.activity.params.put("message", "sport_upload");
				this.activity.uiHandler.sendEmptyMessage(-5);
			}
		}
		catch (Exception e) {
			// Any exception also leaves params holding result "-1", so the handler sees the same
			// shape on every failure.
			e.printStackTrace();
			(this.activity.params = new HashMap<>()).put("result", "-1");
			this.activity.params.put("message", "sport_upload");
			this.activity.uiHandler.sendEmptyMessage(-5);
		}
	}
}
