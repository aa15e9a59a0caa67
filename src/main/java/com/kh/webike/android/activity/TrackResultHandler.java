/*
 * Runs on the Looper of the thread that built it and turns result codes from the track export and
 * upload tasks into UI steps of the replay activity. These steps are dismissing the progress
 * dialog, redrawing, screenshots, share and success dialogs, or error toasts. It holds the
 * activity weakly and drops messages once it is gone. Export success codes can start the next task
 * of a chain. Upload codes read the params and extraString fields that UploadSportTask fills.
 */
package com.kh.webike.android.activity;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.kh.webike.android.R;
import com.kh.webike.android.StoragePaths;
import com.kh.webike.android.util.DateUtil;
import com.kh.webike.android.util.DialogUtils;
import com.kh.webike.android.util.ToastUtil;

import java.io.File;
import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Locale;

final class TrackResultHandler extends Handler {

	/**
	 * A weak reference lets the activity be collected while messages are still queued;
	 * handleMessage then finds null and returns.
	 */
	WeakReference activityRef = null;

	TrackResultHandler(final MyTrackResultMapV2Activity activity) {
		activityRef = new WeakReference(activity);
	}

	@Override
	public final void handleMessage(final Message msg) {
		final MyTrackResultMapV2Activity activity = (MyTrackResultMapV2Activity) activityRef
				.get();
		if (activity == null) {
			return;
		}

		super.handleMessage(msg);

		String dirName = null;

		switch (msg.what) {
		// 轨迹导出成功
		case 1:
			DialogUtils.dismissProgressDialog();
			MyTrackResultMapV2Activity.drawTrack(activity);
			break;
		// 轨迹可分享
		case 2:
			// isAll defaults to false when the bundle lacks it, so a lone export takes the
			// screenshot and success dialog path.
			boolean isAll = false;

			Bundle data = msg.getData();
			if (data != null) {
				isAll = data.getBoolean("isAll", false);
			}

			// Long.parseLong throws on this thread if trackName is not numeric.
			if (!isAll) {
				DialogUtils.dismissProgressDialog();
				Long tm = Long.parseLong(activity.trackName);
				dirName = DateUtil.formatTime(tm, new SimpleDateFormat(
						"yyyyMMddHHmmssSSS", Locale.getDefault()));

				MyTrackResultMapV2Activity.takeMapScreenShot(activity);
			}

			// With isAll the fileType picks the next step: chg starts the track task, kml starts
			// the export task, gpx dismisses the dialog and shows a screenshot and the success
			// dialog; an unknown or missing type does nothing, leaving the progress dialog shown.
			if (isAll) {
				if (data != null) {
					String fileType = data.getString("fileType");

					if (!TextUtils.isEmpty(fileType)) {
						if (fileType.equals("chg")) {
							MyTrackResultMapV2Activity.startTrackTask(activity, isAll);
						} else if (fileType.equals("kml")) {
							MyTrackResultMapV2Activity.startExportTask(activity, isAll);
						} else if (fileType.equals("gpx")) {
							DialogUtils.dismissProgressDialog();

							Long tm = Long.parseLong(activity.trackName);
							String folderName = DateUtil.formatTime(tm,
									new SimpleDateFormat("yyyyMMddHHmmssSSS",
											Locale.getDefault()));

							MyTrackResultMapV2Activity.takeMapScreenShot(activity);

							MyTrackResultMapV2Activity.showExportSuccessDialog(activity, StoragePaths.OUTPUT_PATH
									+ folderName + File.separator);
						}
					}
				}
			} else {
				DialogUtils.dismissProgressDialog();
				MyTrackResultMapV2Activity.showExportSuccessDialog(activity, StoragePaths.OUTPUT_PATH
						+ dirName + File.separator);
			}
			break;
		// 上传轨迹
		case 3:
			Long tm = Long.parseLong(activity.trackName);
			String folderName = DateUtil.formatTime(tm, new SimpleDateFormat(
					"yyyyMMddHHmmssSSS", Locale.getDefault()));

			MyTrackResultMapV2Activity.takeMapScreenShot(activity);

			File file2 = new File(StoragePaths.OUTPUT_PATH + File.separator
					+ folderName + File.separator + folderName + ".chg");

			// The upload needs folder.chg under OUTPUT_PATH; when it is absent,
			// startTrackOptionTask(true, false) runs instead.
			if (file2.exists()) {
				// trackTimeBean must be set here. A track with isUpload 0 and no stored extra goes
				// through startMapDrawTask; otherwise the stored share link is passed to
				// shareTrack without another upload.
				if (activity.trackTimeBean.getIsUpload() == 0
						&& TextUtils.isEmpty(activity.trackTimeBean.getExtra())) {
					MyTrackResultMapV2Activity.startMapDrawTask(activity);
				} else {
					DialogUtils.dismissProgressDialog();
					MyTrackResultMapV2Activity.shareTrack(activity, 
							activity.trackTimeBean.getExtra());
				}
			} else {
				MyTrackResultMapV2Activity.startTrackOptionTask(activity, true, false);
			}
			break;
		// 轨迹上传完成
		case 4:
			DialogUtils.dismissProgressDialog();
			// extraString holds the sharelink stored by UploadSportTask; params is cleared once
			// the reply has been used.
			if (!TextUtils.isEmpty(activity.extraString)) {
				MyTrackResultMapV2Activity.shareTrack(activity,
						activity.extraString);
			}
			activity.params = null;
			break;
		
		// 轨迹导出错误
		case -2:
			DialogUtils.dismissProgressDialog();
			ToastUtil.showToast(activity.context, activity.context
					.getString(R.string.output_track_error),
					-2);
			break;
		// 上传轨迹错误
		case -3:
			DialogUtils.dismissProgressDialog();
			ToastUtil.showToast(activity.context, activity.context
					.getString(R.string.upload_data_error),
					-2);
			break;
		// 关闭加载对话框
		case -1:
			DialogUtils.dismissProgressDialog();
			break;
		// 上传轨迹错误
		case -4:
			DialogUtils.dismissProgressDialog();
			ToastUtil.showToast(activity.context, activity.context
					.getString(R.string.upload_data_error),
					-2);
			// Beyond the toast, clears params, the share type and extraString so the next attempt
			// starts from empty upload state.
			activity.params = null;
			MyTrackResultMapV2Activity.clearShareType(activity);
			activity.extraString = null;
			break;
		default:
			break;
		}
	}
}
