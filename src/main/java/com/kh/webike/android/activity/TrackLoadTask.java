/*
 * Reloads a recorded track from filesDir/my/track/<trackName>.xml on a worker thread and fills the
 * activity's chart data. Points are filtered to those that can be charted and drawn, and the start
 * and end marker points are picked out along the way. Speed, elevation and time series come from
 * the cache file <trackName>_S.txt, and saveChartData is asked to write that cache when it is
 * missing or empty. Success posts message 11, so the handler refreshes statistics and charts. A
 * missing file, no points or any exception posts -11, which clears the loaded data.
 */
package com.kh.webike.android.activity;

import android.text.TextUtils;

import com.kh.webike.android.bean.TrackPointBean;
import com.kh.webike.android.util.FileUtils;
import com.kh.webike.android.util.NumberUtil;
import com.kh.webike.android.util.TrackExporter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

final class TrackLoadTask implements Runnable
{
    final MotionRecordsDetailActivity activity;

    TrackLoadTask(MotionRecordsDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        // Cleared first so that nothing from an earlier load survives a failure.
        activity.speedPoints = null;
        activity.speedValues = null;
        activity.timeValues = null;
        activity.elevationValues = null;
        activity.remoteTrack = null;
        try
        {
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
            if (localfile.exists())
            {
                Thread.sleep(100);
                activity.speedPoints = TrackExporter.readTrackFile(localfile);
                if (activity.speedPoints != null && activity.speedPoints.size() > 0)
                {
                    List<TrackPointBean> trackList = new ArrayList<TrackPointBean>();
                    // The last point with a start time becomes remoteTrack and the last with an
                    // end time becomes otherTrack, whether or not that point passes the filter
                    // below.
                    for (TrackPointBean tpnt : activity.speedPoints)
                    {
                        if (!TextUtils.isEmpty(tpnt.getStartTime()))
                        {
                            activity.remoteTrack = tpnt;
                        }
                        if (!TextUtils.isEmpty(tpnt.getEndTime()))
                        {
                            activity.otherTrack = tpnt;
                        }
                        // A kept point needs speed, latitude, longitude and altitude, and its
                        // isPause must not be 1. Paused points are therefore left out of the
                        // charts, the bounds and the export.
                        if (!TextUtils.isEmpty(tpnt.getSpeed())
                            && !TextUtils.isEmpty(tpnt.getLat())
                            && !TextUtils.isEmpty(tpnt.getLon())
                            && !TextUtils.isEmpty(tpnt.getAltitude())
                            && tpnt.getIsPause() != 1)
                        {
                            trackList.add(tpnt);
                        }
                    }
                    // Replaces the raw list, so BoundsBuilderTask and TrackChgExportTask see only
                    // the kept points, and the first and last kept points bound the export.
                    activity.speedPoints = trackList;
                    activity.speedValues = new ArrayList<Double>();
                    activity.timeValues = new ArrayList<Long>();
                    activity.elevationValues = new ArrayList<Double>();
                    StringBuilder bulider = new StringBuilder();
                    bulider.append(activity.context.getFilesDir().getAbsolutePath());
                    bulider.append(File.separator);
                    bulider.append("my");
                    bulider.append(File.separator);
                    bulider.append("track");
                    bulider.append(File.separator);
                    bulider.append(activity.trackName);
                    bulider.append("_S.txt");
                    File speedFile = new File(bulider.toString());
                    if (speedFile.exists())
                    {
                        String content = FileUtils.readTextFile(speedFile);
                        if (!TextUtils.isEmpty(content))
                        {
                            // Each line holds speed,elevation,time. For example, "12.5,43.27,1000"
                            // adds 12.5 to speedValues, NumberUtil.round(1, "43.27") to
                            // elevationValues and 1000 to timeValues. A line with fewer than three
                            // fields, or with a number that does not parse, throws and ends the
                            // whole load with -11.
                            String[] blocks = content.split("\n");
                            for (String block : blocks)
                            {
                                if (!TextUtils.isEmpty(block))
                                {
                                    String[] infoArray = block.split(",");
                                    if (!TextUtils.isEmpty(infoArray[0]) &&
                                        !TextUtils.isEmpty(infoArray[1]) &&
                                        !TextUtils.isEmpty(infoArray[2]))
                                    {
                                        activity.speedValues.add(Double.parseDouble(infoArray[0]));
                                        activity.elevationValues.add(NumberUtil.round(1, infoArray[1]));
                                        activity.timeValues.add(Long.parseLong(infoArray[2]));
                                    }
                                }
                            }
                        }
                        else
                        {
                            // An empty cache is rebuilt from the kept points.
                            if (activity.speedPoints != null && activity.speedPoints.size() > 0)
                            {
                                activity.saveChartData(speedFile, activity.speedPoints);
                            }
                        }
                    }
                    else
                    {
                        if (activity.speedPoints != null && activity.speedPoints.size() > 0)
                        {
                            activity.saveChartData(speedFile, activity.speedPoints);
                        }
                    }
                    activity.uiHandler.sendEmptyMessage(11);
                }
                else
                {
                    activity.uiHandler.sendEmptyMessage(-11);
                }
            }
            else
            {
                activity.uiHandler.sendEmptyMessage(-11);
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            activity.uiHandler.sendEmptyMessage(-11);
        }
    }
}
