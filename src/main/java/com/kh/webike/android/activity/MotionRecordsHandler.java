/*
 * Receives the numbered messages posted by the track detail worker tasks and applies their results
 * to MotionRecordsDetailActivity. Negative codes report failures; they mostly dismiss the progress
 * dialog, and some also clear loaded data or show a toast. Positive codes continue a flow: 11
 * after TrackLoadTask refreshes statistics and charts and starts route building, 2 after
 * BoundsBuilderTask draws the line, and 3 or 4 after TrackChgExportTask go on with sharing or
 * exporting. The activity is reached through a weak reference, so handling stops once it has been
 * collected.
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

final class MotionRecordsHandler extends Handler
{
    /**
     * Held weakly so that queued messages do not keep a finished activity in memory.
     */
    WeakReference activityRef = null;

    MotionRecordsHandler(MotionRecordsDetailActivity activity)
    {
        this.activityRef = new WeakReference(activity);
    }

    @Override
    public void handleMessage(Message paramMessage)
    {
        MotionRecordsDetailActivity activity = (MotionRecordsDetailActivity) this.activityRef.get();
        super.handleMessage(paramMessage);
        // Messages that arrive after the activity is gone are dropped.
        if (activity == null)
        {
            return;
        }
        switch (paramMessage.what)
        {
            // Sent by TrackLoadTask when the file is missing, holds no points or cannot be read;
            // clears all loaded track data.
            case -11:
                DialogUtils.dismissProgressDialog();
                activity.speedPoints = null;
                activity.speedValues = null;
                activity.timeValues = null;
                activity.elevationValues = null;
                activity.remoteTrack = null;
                activity.otherTrack = null;
                break;
            // Upload failure that also drops the request parameters and the returned extra data,
            // so a later upload starts from nothing.
            case -5:
                DialogUtils.dismissProgressDialog();
                ToastUtil.showToast(activity.context,
                    activity.context.getString(R.string.upload_data_error),
                    -2);
                activity.params = null;
                DialogUtils.dismissProgressDialog();
                activity.extraData = null;
                break;
            // Export failure, sent by TrackChgExportTask when it runs for export rather than
            // upload.
            case -4:
                DialogUtils.dismissProgressDialog();
                ToastUtil.showToast(activity.context,
                    activity.context.getString(R.string.output_track_error),
                    -2);
                break;
            // Upload-flow failure, sent by TrackChgExportTask when it runs for upload.
            case -3:
                DialogUtils.dismissProgressDialog();
                ToastUtil.showToast(activity.context,
                    activity.context.getString(R.string.upload_data_error),
                    -2);
                break;
            // BoundsBuilderTask failure: only the progress dialog is closed, and no line is drawn.
            case -2:
                DialogUtils.dismissProgressDialog();
                break;
            case -1:
                DialogUtils.dismissProgressDialog();
                activity.speedPoints = null;
                activity.speedValues = null;
                activity.timeValues = null;
                activity.elevationValues = null;
                activity.navigateToMain();
                activity.showTrackInfoAlertDialog();
                break;
            // readFromFile chooses the statistics source before the charts and route building
            // start.
            case 1:
                DialogUtils.dismissProgressDialog();
                if (!activity.readFromFile)
                {
                    activity.refreshLocalStatistics();
                }
                else
                {
                    activity.refreshRecordedStatistics();
                }
                activity.showEleChart();
                activity.startRouteBuild();
                activity.showSpeedChart();
                break;
            case 2:
                activity.drawTrackLine();
                break;
            // Sent after the .chg file is written for upload. If OUTPUT_PATH/<name>/<name>.chg
            // exists, a record already uploaded or carrying a remark or extra is shared straight
            // away, and any other record is uploaded by SportUploadTask. If the file is missing,
            // an export is started first.
            case 3:
                Long timestamp = Long.parseLong(activity.trackName);
                SimpleDateFormat tformat = new SimpleDateFormat("yyyyMMddHHmmssSSS",
                    Locale.getDefault());
                String tname = DateUtil.formatTime(timestamp.longValue(), tformat);
                activity.takeTrackScreenshot(true);
                File outputFile = new File(StoragePaths.OUTPUT_PATH + File.separator + tname
                    + File.separator + tname + ".chg");
                if (outputFile.exists())
                {
                    if (!activity.readFromFile && activity.localTrack != null)
                    {
                        if (activity.localTrack.getStatus() != 0
                            || !TextUtils.isEmpty(activity.localTrack.getRemark()))
                        {
                            DialogUtils.dismissProgressDialog();
                            activity.shareToWeixin(activity.localTrack.getRemark());
                        }
                        else
                        {
                            new Thread(new SportUploadTask(activity)).start();
                        }
                    }
                    else
                    {
                        // readFromFile is reset to whether trackTime exists. With no trackTime,
                        // neither sharing nor upload starts.
                        activity.readFromFile = activity.trackTime != null;
                        if (activity.readFromFile)
                        {
                            if (activity.trackTime.getIsUpload() != 0
                                || !TextUtils.isEmpty(activity.trackTime.getExtra()))
                            {
                                DialogUtils.dismissProgressDialog();
                                activity.shareToWeixin(activity.trackTime.getExtra());
                            }
                            else
                            {
                                new Thread(new SportUploadTask(activity)).start();
                            }
                        }
                    }
                }
                else
                {
                    activity.startExportTrack(true, false);
                }
                break;
            // Export result. When isAll is absent or false, a single export ends with the success
            // dialog. When it is true, the handler walks on through the formats: a chg result
            // calls startExportTrackFile, a kml result calls startExportTrackData, and a gpx
            // result ends with the success dialog.
            case 4:
                Bundle data = paramMessage.getData();
                boolean isAll = false;
                if (data != null)
                {
                    isAll = data.getBoolean("isAll", false);
                }
                if (!isAll)
                {
                    DialogUtils.dismissProgressDialog();
                    Long time = Long.parseLong(activity.trackName);
                    SimpleDateFormat mformat = new SimpleDateFormat("yyyyMMddHHmmssSSS",
                        Locale.getDefault());
                    String timename = DateUtil.formatTime(time.longValue(),
                        mformat);
                    activity.takeTrackScreenshot(true);
                    DialogUtils.dismissProgressDialog();
                    activity.showExportSuccessDialog(StoragePaths.OUTPUT_PATH + timename
                        + File.separator);
                }
                else
                {
                    String subTitle = data.getString("fileType");
                    if (!TextUtils.isEmpty(subTitle))
                    {
                        if (subTitle.equals("chg"))
                        {// chg
                            activity.startExportTrackFile(isAll);
                        }
                        else if (subTitle.equals("kml"))
                        {// kml
                            activity.startExportTrackData(isAll);
                        }
                        else if (subTitle.equals("gpx"))
                        {// gpx
                            DialogUtils.dismissProgressDialog();
                            Long time = Long.parseLong(activity.trackName);
                            SimpleDateFormat mformat = new SimpleDateFormat("yyyyMMddHHmmssSSS",
                                Locale.getDefault());
                            String timename = DateUtil.formatTime(time.longValue(),
                                mformat);
                            activity.takeTrackScreenshot(true);
                            activity.showExportSuccessDialog(StoragePaths.OUTPUT_PATH + timename
                                + File.separator);
                        }
                    }
                }
                break;
            // Upload success: shares the returned extra data when there is any, and drops the
            // request parameters.
            case 5:
                DialogUtils.dismissProgressDialog();
                if (!TextUtils.isEmpty(activity.extraData))
                {
                    activity.shareToWeixin(activity.extraData);
                }
                activity.params = null;
                break;
            // Sent by TrackLoadTask after a successful load; unlike case 1, it always uses the
            // recorded statistics.
            case 11:
                DialogUtils.dismissProgressDialog();
                activity.refreshRecordedStatistics();
                activity.showEleChart();
                activity.startRouteBuild();
                activity.showSpeedChart();
                break;
            default:
                break;
        }
    }
}
