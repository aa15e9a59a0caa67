/*
 * Runnable that loads the rows from listAll(1) and builds a two-line list from them. Each row
 * becomes a map of all its fields plus a multi-line content summary. A SimpleAdapter showing ID
 * and content is then built. The result is stored in the fragment's shared trackItems, trackList,
 * trackMap and adapter fields, and message 1 tells the fragment's handler they are ready. An empty
 * result or any exception sends -1 instead, and adapter is then left unchanged.
 */
package com.kh.webike.android.test;

import android.text.TextUtils;
import android.widget.SimpleAdapter;

import com.kh.webike.android.R;
import com.kh.webike.android.bean.TrackPointBean;
import com.kh.webike.android.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

/**
 * 加载轨迹列表 Runnable
 */
final class LoadTrackListTask implements Runnable {
    final TestMyTrackDbMainFragment fragment;

    LoadTrackListTask(TestMyTrackDbMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Cleared first so that if listAll throws, trackItems is null rather than still holding
        // the previous result.
        this.fragment.trackItems = null;
        try {
            this.fragment.trackItems = this.fragment.app.getUserManager().listAll(1);
            // trackList is replaced even when the query returns nothing. An empty result therefore
            // leaves an empty list while adapter keeps whatever it held before.
            fragment.trackList = new ArrayList<>();
            if(this.fragment.trackItems!=null&&this.fragment.trackItems.size()>0){
                // One formatter is shared by the start and end time lines of every row.
                SimpleDateFormat sdf = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                for (TrackPointBean item : this.fragment.trackItems) {
                    // A new map is created per row so each list entry is its own map. After the
                    // loop, trackMap points at the last row's map.
                    fragment.trackMap = new HashMap<>();
                    fragment.trackMap.put("ID", String.valueOf(item.getId()));
                    fragment.trackMap.put("popstring", item.getPopString());
                    fragment.trackMap.put("lon", item.getLon());
                    fragment.trackMap.put("lat", item.getLat());
                    fragment.trackMap.put("trackx", item.getTrackX());
                    fragment.trackMap.put("tracky", item.getTrackY());
                    fragment.trackMap.put("tracktime", item.getTrackTime());
                    fragment.trackMap.put("trackspeed", item.getTrackSpeed());
                    fragment.trackMap.put("ele", item.getEle());
                    fragment.trackMap.put("distance", item.getDistance());
                    fragment.trackMap.put("alltime", item.getAllTime());
                    fragment.trackMap.put("trackname", item.getTrackName());
                    fragment.trackMap.put("sporttype", item.getSportType());
                    fragment.trackMap.put("type", item.getType());
                    fragment.trackMap.put("isPause", String.valueOf(item.getIsPause()));
                    fragment.trackMap.put("starttime", item.getStartTime());
                    fragment.trackMap.put("endtime", item.getEndTime());
                    fragment.trackMap.put("userid", item.getUserId());
                    fragment.trackMap.put("trackActivityId", item.getTrackActivityId());
                    StringBuffer trackInfoListStr = new StringBuffer();
                    trackInfoListStr.append("trackname:"+item.getTrackName());
                    trackInfoListStr.append("\n");
                    // Start and end times are parsed as epoch milliseconds. A non-numeric value
                    // throws NumberFormatException and aborts the whole list with -1, not just
                    // that row.
                    if(item.getStartTime()!=null){
                        trackInfoListStr.append("starttime:"+DateUtil.formatInGmt(Long.parseLong(item.getStartTime()), sdf));
                        trackInfoListStr.append("\n");
                    }
                    if(item.getEndTime()!=null){
                        trackInfoListStr.append("endtime:"+DateUtil.formatInGmt(Long.parseLong(item.getEndTime()), sdf));
                        trackInfoListStr.append("\n");
                    }
                    trackInfoListStr.append("isPause:"+String.valueOf(item.getIsPause()));
                    trackInfoListStr.append("\n");
                    // This text is kept when sportType is empty or not exactly 1, 2, 3, 4 or 99.
                    // For example, a sportType of 5 or 01 shows this fallback.
                    String content_type = "出错";
                    if(!TextUtils.isEmpty(item.getSportType())&&item.getSportType().equals("1")){
                        content_type = fragment.activity.getString(R.string.activity_type_01);
                    }else if(!TextUtils.isEmpty(item.getSportType())&&item.getSportType().equals("2")){
                        content_type = fragment.activity.getString(R.string.activity_type_02);
                    }else if(!TextUtils.isEmpty(item.getSportType())&&item.getSportType().equals("3")){
                        content_type = fragment.activity.getString(R.string.activity_type_03);
                    }else if(!TextUtils.isEmpty(item.getSportType())&&item.getSportType().equals("4")){
                        content_type = fragment.activity.getString(R.string.activity_type_04);
                    }else if(!TextUtils.isEmpty(item.getSportType())&&item.getSportType().equals("99")){
                        content_type = fragment.activity.getString(R.string.activity_type_99);
                    }
                    trackInfoListStr.append("类型:"+content_type);
                    trackInfoListStr.append("\n");
                    // The distance string is shown as stored, followed by the metre suffix. For
                    // example, 1200 appears as 距离:1200米.
                    if(item.getDistance()!=null){
                        trackInfoListStr.append("距离:"+item.getDistance()+"米");
                        trackInfoListStr.append("\n");
                    }
                    if(item.getTrackName()!=null){
                        // This runs one count query per named row. A count of 0 or less leaves out
                        // the valid-data line entirely.
                        int webTrackDots = fragment.app.getUserManager().countUnpausedByName(item.getTrackName());
                        if(webTrackDots>0){
                            trackInfoListStr.append("有效数据:"+webTrackDots);
                            trackInfoListStr.append("\n");
                        }
                    }
                    if(item.getAllTime()!=null){
                        trackInfoListStr.append("共用时:"+item.getAllTime());
                        trackInfoListStr.append("\n");
                    }
                    fragment.trackMap.put("content", trackInfoListStr.toString());
                    fragment.trackList.add(fragment.trackMap);
                }
                // ID fills text1 and the content summary fills text2 of the platform two-line
                // layout. The other map keys are not bound to any view.
                fragment.adapter = new SimpleAdapter(fragment.activity, fragment.trackList,
                        android.R.layout.simple_list_item_2,
                        new String[] { "ID", "content" },
                        new int[] { android.R.id.text1,android.R.id.text2 });
                /** Send msg to parent Handler */
                fragment.handler.sendEmptyMessage(1);
            }else{
                fragment.handler.sendEmptyMessage(-1);//未获取数据或获取的数据为空
            }
        }catch(Exception e){
            // Any exception from the query, time parsing or a per-row count posts -1. trackList
            // may already hold the rows built before the failure.
            e.printStackTrace();
            fragment.handler.sendEmptyMessage(-1);
        }

    }
}
