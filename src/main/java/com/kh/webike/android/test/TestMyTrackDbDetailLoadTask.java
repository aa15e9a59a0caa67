/*
 * Loads the track points named by the fragment's trackName through the app's user manager and
 * turns each one into a row map holding its id and a multi-line text dump of its fields. A
 * SimpleAdapter over those rows is stored on the fragment, and then code 1 is sent to its handler.
 * A null or empty result, or any exception, sends -1 instead. items, trackList, trackMap and
 * adapter are all written from the thread running this task, and the handler reads adapter after
 * receiving 1.
 */
package com.kh.webike.android.test;

import android.widget.SimpleAdapter;

import com.kh.webike.android.bean.TrackPointBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

final class TestMyTrackDbDetailLoadTask implements Runnable
{
    final TestMyTrackDbDetailFragment fragment;

    TestMyTrackDbDetailLoadTask(TestMyTrackDbDetailFragment testmytrackdbdetailfragment)
    {
        fragment = testmytrackdbdetailfragment;
    }

    public final void run()
    {
        // items is cleared first, so after a failed lookup it stays null instead of holding the
        // previous track's points.
        fragment.items = null;
        try
        {
            fragment.items = fragment.app.getUserManager().listByName(fragment.trackName);
            // trackList is replaced before the emptiness check, so the -1 path also leaves an
            // empty list on the fragment.
            fragment.trackList = new ArrayList();
            if(fragment.items != null && fragment.items.size() > 0)
            {
                TrackPointBean trackpointbean;
                // The add in the step clause stores each map only after its content has been built
                // in the body.
                for(Iterator iterator = fragment.items.iterator(); iterator.hasNext(); fragment.trackList.add(fragment.trackMap))
                {
                    trackpointbean = (TrackPointBean)iterator.next();
                    fragment.trackMap = new HashMap();
                    fragment.trackMap.put("ID", String.valueOf(trackpointbean.getId()));
                    // Each field is written as label, colon, value and a newline; for example, a
                    // point with lon 116.3 adds "lon:116.3" and a line break. The track name is
                    // written twice, first and again near the end.
                    StringBuffer stringbuffer = new StringBuffer();
                    stringbuffer.append((new StringBuilder("trackname:")).append(trackpointbean.getTrackName()).toString()).append("\n");
                    stringbuffer.append((new StringBuilder("lon:")).append(trackpointbean.getLon()).toString()).append("\n");
                    stringbuffer.append((new StringBuilder("lat:")).append(trackpointbean.getLat()).toString()).append("\n");
                    stringbuffer.append((new StringBuilder("trackx:")).append(trackpointbean.getTrackX()).toString()).append("\n");
                    stringbuffer.append((new StringBuilder("tracky:")).append(trackpointbean.getTrackY()).toString()).append("\n");
                    stringbuffer.append((new StringBuilder("tracktime:")).append(trackpointbean.getTrackTime()).toString()).append("\n");
                    stringbuffer.append((new StringBuilder("trackspeed:")).append(trackpointbean.getTrackSpeed()).toString()).append("\n");
                    stringbuffer.append((new StringBuilder("ele:")).append(trackpointbean.getEle()).toString()).append("\n");
                    stringbuffer.append((new StringBuilder("distance:")).append(trackpointbean.getDistance()).toString()).append("\n");
                    stringbuffer.append((new StringBuilder("alltime:")).append(trackpointbean.getAllTime()).toString()).append("\n");
                    stringbuffer.append((new StringBuilder("trackname:")).append(trackpointbean.getTrackName()).toString()).append("\n");
                    stringbuffer.append((new StringBuilder("sporttype:")).append(trackpointbean.getSportType()).toString()).append("\n");
                    stringbuffer.append((new StringBuilder("type:")).append(trackpointbean.getType()).toString()).append("\n");
                    stringbuffer.append((new StringBuilder("isPause:")).append(String.valueOf(trackpointbean.getIsPause())).toString()).append("\n");
                    stringbuffer.append((new StringBuilder("starttime:")).append(trackpointbean.getStartTime()).toString()).append("\n");
                    stringbuffer.append((new StringBuilder("endtime:")).append(trackpointbean.getEndTime()).toString()).append("\n");
                    stringbuffer.append((new StringBuilder("userid:")).append(trackpointbean.getUserId()).toString()).append("\n");
                    stringbuffer.append((new StringBuilder("trackActivityId:")).append(trackpointbean.getTrackActivityId()).toString()).append("\n");
                    stringbuffer.append((new StringBuilder("popstring:")).append(trackpointbean.getPopString()).toString()).append("\n");
                    fragment.trackMap.put("content", stringbuffer.toString());
                }

                // The row id goes to the first target view and the full dump to the second.
                fragment.adapter = new SimpleAdapter(fragment.activity, fragment.trackList, 0x1090004, new String[] {
                    "ID", "content"
                }, new int[] {
                    0x1020014, 0x1020015
                });
                fragment.handler.sendEmptyMessage(1);
                return;
            }
            // Reached only when the lookup returned null or no points; no adapter is built, so the
            // handler leaves the list as it was.
            fragment.handler.sendEmptyMessage(-1);
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
            // Failures during the lookup or while building rows also send -1, so the progress
            // layout is hidden in that case too.
            fragment.handler.sendEmptyMessage(-1);
        }
    }
}
