/*
 * Runnable that builds the same kind of two-line list as LoadTrackListTask, but from listStarted,
 * and it also exposes each row's remark under the uploadpath key. Each row's content summary holds
 * the name, start time, type label, distance, unpaused point count, total time and upload path.
 * The task then installs a SimpleAdapter on the fragment and posts 1 to its handler, or -1 on an
 * empty result or any exception. It writes the same fragment fields trackItems, trackList,
 * trackMap and adapter as the full list loader, so whichever task finishes last decides what they
 * hold.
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
 * 加载等待上传的轨迹列表 Runnable
 */
final class LoadUploadTrackListTask implements Runnable {
    final TestMyTrackDbMainFragment fragment;

    LoadUploadTrackListTask(TestMyTrackDbMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        // Reset before the query so that a throw from listStarted leaves trackItems null, not the
        // rows of an earlier load.
        this.fragment.trackItems = null;
        try {
            this.fragment.trackItems = this.fragment.app.getUserManager().listStarted();
            // Replaced before the emptiness check. An empty result yields an empty trackList while
            // adapter keeps its previous value.
            fragment.trackList = new ArrayList<>();
            if(this.fragment.trackItems!=null&&this.fragment.trackItems.size()>0){
                SimpleDateFormat sdf = new SimpleDateFormat(
                        "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                // trackMap is reassigned on every pass, so each row added to trackList is a
                // separate map.
                for (TrackPointBean item : this.fragment.trackItems) {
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
                    fragment.trackMap.put("uploadpath", item.getRemark());//!!这里加多一个字段
                    StringBuffer trackInfoListStr = new StringBuffer();
                    trackInfoListStr.append("trackname:"+item.getTrackName());
                    trackInfoListStr.append("\n");
                    // Only the start time is shown, parsed as epoch milliseconds. This summary has
                    // no end time or isPause line, and a non-numeric start time aborts the whole
                    // load with -1.
                    if(item.getStartTime()!=null){
                        trackInfoListStr.append("starttime:"+DateUtil.formatInGmt(Long.parseLong(item.getStartTime()), sdf));
                        trackInfoListStr.append("\n");
                    }
                    // The fallback stays when sportType is empty or none of 1, 2, 3, 4 or 99
                    // matches exactly.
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
                    if(item.getDistance()!=null){
                        trackInfoListStr.append("距离:"+item.getDistance()+"米");
                        trackInfoListStr.append("\n");
                    }
                    if(item.getTrackName()!=null){
                        // This count query runs once for each row that has a name. Zero or less
                        // omits the valid-data line.
                        int wbtrackdots = fragment.app.getUserManager().countUnpausedByName(item.getTrackName());
                        if(wbtrackdots>0){
                            trackInfoListStr.append("有效数据:"+wbtrackdots);
                            trackInfoListStr.append("\n");
                        }
                    }
                    if(item.getAllTime()!=null){
                        trackInfoListStr.append("共用时:"+item.getAllTime());
                        trackInfoListStr.append("\n");
                    }
                    // A null and an empty remark both print uploadpath:null, so the two look the
                    // same in the list. The map entry still holds the raw remark.
                    if(TextUtils.isEmpty(item.getRemark())){
                        trackInfoListStr.append("uploadpath:null");
                        trackInfoListStr.append("\n");
                    }else{
                        trackInfoListStr.append("uploadpath:"+item.getRemark());
                        trackInfoListStr.append("\n");
                    }
                    fragment.trackMap.put("content", trackInfoListStr.toString());
                    fragment.trackList.add(fragment.trackMap);
                }
                // Only ID and content are bound to the two text views. The uploadpath and other
                // keys stay in the map unused by the layout.
                fragment.adapter = new SimpleAdapter(fragment.activity, fragment.trackList,
                        android.R.layout.simple_list_item_2,
                        new String[] { "ID", "content" },
                        new int[] { android.R.id.text1,android.R.id.text2 });
                /** Send msg to parent Handler */
                fragment.handler.sendEmptyMessage(1);
            }else{
                // Posted when listStarted returns null or an empty list.
                fragment.handler.sendEmptyMessage(-1);
            }
        }catch(Exception e){
            // Any exception during the query, parsing or counting posts -1. trackList may already
            // hold the rows built before it.
            e.printStackTrace();
            fragment.handler.sendEmptyMessage(-1);
        }
    }
}
