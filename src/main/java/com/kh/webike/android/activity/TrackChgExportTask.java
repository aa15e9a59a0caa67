/*
 * Writes the .chg segment file for the open track on a worker thread and reports the result to the
 * activity's handler. It reads the track XML at filesDir/my/track/<trackName>.xml and fills in
 * trackTime and the start and end marker points when they are missing. It then normalises the time
 * strings of the first and last speed points to UTC ISO form and calls
 * TrackExporter.writeChgRawCoords into OUTPUT_PATH/<name>/<name>.chg. uploadFlag picks the reply:
 * 3 or -3 for the upload flow, 4 or -4 for export. Every failure path, including exceptions, sends
 * the negative code of its flow.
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

// 导出分段信息线程执行任务
final class TrackChgExportTask implements Runnable
{
    final MotionRecordsDetailActivity activity;

    // 为 true 时结果按上传流程通知，否则按导出流程通知
    private final boolean uploadFlag;

    /**
     * Passed on as "isAll" in message 4, so the handler knows whether to chain the next export
     * format.
     */
    private final boolean exportAll;

    TrackChgExportTask(MotionRecordsDetailActivity activity, boolean uploadFlag, boolean exportAll)
    {
        super();
        this.activity = activity;
        this.uploadFlag = uploadFlag;
        this.exportAll = exportAll;
    }

    @Override
    public void run()
    {
        try
        {
            // An empty track name cannot locate any file, so it goes straight to the failure code.
            if (!TextUtils.isEmpty(activity.trackName))
            {
                // 获取名称格式化
                Long timestamp = Long.parseLong(activity.trackName);
                // The track name must be a millisecond time. Its formatted yyyyMMddHHmmssSSS form
                // names the output folder and file, while the XML file keeps the raw name.
                SimpleDateFormat format = new SimpleDateFormat(
                    "yyyyMMddHHmmssSSS", Locale.getDefault());
                String tagetname = DateUtil.formatTime(
                    timestamp.longValue(), format);
                // 获得文件完整路径
                StringBuilder pathbuilder = new StringBuilder();
                pathbuilder.append(activity.context.getFilesDir().getAbsolutePath());
                pathbuilder.append(File.separator);
                pathbuilder.append("my");
                pathbuilder.append(File.separator);
                pathbuilder.append("track");
                pathbuilder.append(File.separator);
                pathbuilder.append(activity.trackName);
                pathbuilder.append(".xml");
                File localfile = new File(pathbuilder.toString());
                if (activity.trackTime == null)
                {
                    // Looked up only when missing, so a trackTime already set, for example by
                    // TrackOutputReceiver, is reused.
                    activity.trackTime = activity.app.getVehicleManager().findByTrackName(activity.trackName);
                }
                if (activity.remoteTrack == null || activity.otherTrack == null)
                {
                    // Scans the whole file: the last point with a start time becomes remoteTrack
                    // and the last with an end time becomes otherTrack, the same rule
                    // TrackLoadTask uses.
                    List<TrackPointBean> pointslist = TrackExporter.readTrackFile(localfile);
                    if (pointslist != null
                        && pointslist.size() > 0)
                    {
                        for (TrackPointBean track : pointslist)
                        {
                            if (!TextUtils.isEmpty(track.getStartTime()))
                            {
                                activity.remoteTrack = track;
                            }
                            if (!TextUtils.isEmpty(track.getEndTime()))
                            {
                                activity.otherTrack = track;
                            }
                        }
                    }
                }
                // The file is written only when all of these hold; if any is missing, -3 or -4 is
                // sent and nothing is written.
                if (activity.trackTime != null
                    && localfile.exists() && activity.speedPoints != null
                    && activity.speedPoints.size() > 0 && activity.remoteTrack != null)
                {
                    // The first and last entries of speedPoints, already filtered by
                    // TrackLoadTask, bound the written segment. Their time strings are changed in
                    // place, so the new form stays in the activity's list.
                    TrackPointBean startTrack = activity.speedPoints.get(0);
                    TrackPointBean endTrack = activity.speedPoints.get(activity.speedPoints.size() - 1);
                    if (startTrack != null && endTrack != null)
                    {
                        File outdir = new File(StoragePaths.OUTPUT_PATH + File.separator
                            + tagetname + File.separator);
                        // 文件夹不存在则创建文件夹
                        if (!outdir.exists())
                        {
                            outdir.mkdirs();
                        }
                        // A time with a colon and 19 characters, the length of yyyy-MM-dd
                        // HH:mm:ss, is read in the device zone and rewritten as UTC
                        // yyyy-MM-dd'T'HH:mm:ss.SSS'Z'. The 24-character result fails the length
                        // test, so a second run leaves it unchanged.
                        if (startTrack.getTrackTime().indexOf(":") != -1)
                        {
                            if (startTrack.getTrackTime().length() == 19)
                            {
                                SimpleDateFormat srcFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                                    Locale.getDefault());
                                SimpleDateFormat tagFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                                    Locale.getDefault());
                                tagFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                                String fixdate = DateUtil.reformat(startTrack.getTrackTime(),
                                    srcFormat, tagFormat);
                                // An empty reformat result keeps the original string.
                                if (!TextUtils.isEmpty(fixdate))
                                {
                                    startTrack.setTrackTime(fixdate);
                                }
                            }
                        }
                        else
                        {
                            // A time without a colon is taken as epoch milliseconds.
                            // Long.parseLong throws on anything else, which ends in the catch
                            // below.
                            SimpleDateFormat srcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                                Locale.getDefault());
                            String fixdate = DateUtil.formatInGmt(Long.parseLong(startTrack.getTrackTime()),
                                srcFormat);
                            if (!TextUtils.isEmpty(fixdate))
                            {
                                startTrack.setTrackTime(fixdate);
                            }
                        }
                        // Same normalisation for the last point.
                        if (endTrack.getTrackTime().indexOf(":") != -1)
                        {
                            if (endTrack.getTrackTime().length() == 19)
                            {
                                SimpleDateFormat srcFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
                                    Locale.getDefault());
                                SimpleDateFormat tagFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                                    Locale.getDefault());
                                tagFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
                                String fixdate = DateUtil.reformat(endTrack.getTrackTime(), srcFormat,
                                    tagFormat);
                                if (!TextUtils.isEmpty(fixdate))
                                {
                                    endTrack.setTrackTime(fixdate);
                                }
                            }
                        }
                        else
                        {
                            SimpleDateFormat srcFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
                                Locale.getDefault());
                            String fixdate = DateUtil.formatInGmt(Long.parseLong(endTrack.getTrackTime()),
                                srcFormat);
                            if (!TextUtils.isEmpty(fixdate))
                            {
                                endTrack.setTrackTime(fixdate);
                            }
                        }
                        // Runs before writing, so whatever it fills on the activity is in place
                        // for the export.
                        activity.fillTrackTimeDefaults();
                        StringBuilder builder = new StringBuilder();
                        builder.append(outdir.getAbsolutePath());
                        builder.append(File.separator);
                        builder.append(tagetname);
                        // 后缀名为.chg
                        builder.append(".chg");
                        // 输出分段信息
                        TrackExporter.writeChgRawCoords(new File(
                            builder.toString()),
                            "1.0",
                            activity.speedPoints,
                            activity.trackName,
                            "description",
                            activity.remoteTrack,
                            startTrack,
                            endTrack,
                            activity.trackTime,
                            "#FF1A00FF",
                            "5");
                        // Upload flow: message 3 makes the handler share or upload now that the
                        // file exists.
                        if (uploadFlag)
                        {
                            activity.uiHandler.sendEmptyMessage(3);
                        }
                        else
                        {
                            // Export flow: message 4, tagged chg, carries exportAll so the handler
                            // can start the next format.
                            Message message = new Message();
                            Bundle bundle = new Bundle();
                            bundle.putString("fileType", "chg");
                            bundle.putBoolean("isAll", exportAll);
                            message.setData(bundle);
                            message.what = 4;
                            activity.uiHandler.sendMessage(message);
                        }
                    }
                    else
                    {
                        // Reached when the first or last point is null.
                        if (uploadFlag)
                        {
                            activity.uiHandler.sendEmptyMessage(-3);
                        }
                        else
                        {
                            activity.uiHandler.sendEmptyMessage(-4);
                        }
                    }
                }
                else
                {
                    if (uploadFlag)
                    {
                        activity.uiHandler.sendEmptyMessage(-3);
                    }
                    else
                    {
                        activity.uiHandler.sendEmptyMessage(-4);
                    }
                }
            }
            else
            {
                if (uploadFlag)
                {
                    activity.uiHandler.sendEmptyMessage(-3);
                }
                else
                {
                    activity.uiHandler.sendEmptyMessage(-4);
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            // Parse, file or write errors fall back to the failure code of the chosen flow.
            if (uploadFlag)
            {
                activity.uiHandler.sendEmptyMessage(-3);
            }
            else
            {
                activity.uiHandler.sendEmptyMessage(-4);
            }
        }
    }
}
