/*
 * Runnable that exports one track, chosen by its track name, to a GPX file. It loads every point
 * with that name, plus a start and an end point from findLocatedByName called with true and with
 * false. It rewrites the trackTime of those two beans into the 'yyyy-MM-dd'T'HH:mm:ss.SSS'Z''
 * pattern and fetches a TrackTimeBean from the vehicle manager. All of this is handed to
 * TrackExporter.writeGpx, which writes <name>_gpx.xml under xml/gpx in the app image root. The
 * fragment's handler receives 5 after writeGpx returns, and -5 for an empty name, no points, a
 * missing start or end point, or any exception.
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
 * 导出gpx格式文件
 */
final class ExportGpxTask implements Runnable {
    final TestMyTrackDbMainFragment fragment;

    /**
     * The row the user picked. Only its trackName drives the queries, but the whole bean is also
     * passed to writeGpx.
     */
    private final TrackPointBean track;

    ExportGpxTask(TestMyTrackDbMainFragment fragment, TrackPointBean track) {
        this.fragment = fragment;
        this.track = track;
    }

    @Override
    public void run() {
        try {
            if(!TextUtils.isEmpty(track.getTrackName())){
                final String tracknameString = track.getTrackName();//根据trackname查找
                Log.e("TestMyTrackDbMainFragment","tracknameString:"+tracknameString);
                if(!TextUtils.isEmpty(tracknameString)){
                    List<TrackPointBean> trackspoints = fragment.app.getUserManager().listByName(tracknameString);
                    // The query is called once with true and once with false. Both results must be
                    // non-null or the export ends with -5 even when points exist.
                    TrackPointBean startTrackPointBean = fragment.app.getUserManager().findLocatedByName(tracknameString, true);
                    TrackPointBean endTrackPointBean = fragment.app.getUserManager().findLocatedByName(tracknameString, false);
                    if(trackspoints!=null&&trackspoints.size()>0) {
                        Log.e("TestMyTrackDbMainFragment","size:"+trackspoints.size());
                        //尝试输出数据
                        StringBuffer stringBuffer2 = new StringBuffer();
                        // Every field line here ends with a newline, including the last one of
                        // each point. Each point adds 20 lines, opening with i followed by its
                        // index.
                        for (int i = 0; i < trackspoints.size(); i++) {
                            TrackPointBean trackPointBean = trackspoints.get(i);
                            stringBuffer2.append("i"+i);
                            stringBuffer2.append("\n");
                            stringBuffer2.append("getAlltime:"+trackPointBean.getAllTime());
                            stringBuffer2.append("\n");
                            stringBuffer2.append("getDistance:"+trackPointBean.getDistance());
                            stringBuffer2.append("\n");
                            stringBuffer2.append("getEle:"+trackPointBean.getEle());
                            stringBuffer2.append("\n");
                            stringBuffer2.append("getEndtime:"+trackPointBean.getEndTime());
                            stringBuffer2.append("\n");
                            stringBuffer2.append("getID:"+trackPointBean.getId());
                            stringBuffer2.append("\n");
                            stringBuffer2.append("getIsPause:"+trackPointBean.getIsPause());
                            stringBuffer2.append("\n");
                            stringBuffer2.append("getLat:"+trackPointBean.getLat());
                            stringBuffer2.append("\n");
                            stringBuffer2.append("getLon:"+trackPointBean.getLon());
                            stringBuffer2.append("\n");
                            stringBuffer2.append("getPopstring:"+trackPointBean.getPopString());
                            stringBuffer2.append("\n");
                            stringBuffer2.append("getSporttype:"+trackPointBean.getSportType());
                            stringBuffer2.append("\n");
                            stringBuffer2.append("getStarttime:"+trackPointBean.getStartTime());
                            stringBuffer2.append("\n");
                            stringBuffer2.append("getTrackActivityId:"+trackPointBean.getTrackActivityId());
                            stringBuffer2.append("\n");
                            stringBuffer2.append("getTrackname:"+trackPointBean.getTrackName());
                            stringBuffer2.append("\n");
                            stringBuffer2.append("getTrackspeed:"+trackPointBean.getTrackSpeed());
                            stringBuffer2.append("\n");
                            stringBuffer2.append("getTracktime:"+trackPointBean.getTrackTime());
                            stringBuffer2.append("\n");
                            stringBuffer2.append("getTrackx:"+trackPointBean.getTrackX());
                            stringBuffer2.append("\n");
                            stringBuffer2.append("getTracky:"+trackPointBean.getTrackY());
                            stringBuffer2.append("\n");
                            stringBuffer2.append("getType:"+trackPointBean.getType());
                            stringBuffer2.append("\n");
                            stringBuffer2.append("getUserid:"+trackPointBean.getUserId());
                            stringBuffer2.append("\n");
                        }
                        //尝试输出数据 end
                        if(!TextUtils.isEmpty(stringBuffer2.toString())) {
                            if(startTrackPointBean!=null&&endTrackPointBean!=null){
                                // The directory path ends with a separator, which java.io.File
                                // drops. mkdirs creates the xml and gpx levels when they are
                                // absent.
                                final File gpxPathFile = new File(StoragePaths.APP_IMAGE_ROOT_PATH+File.separator+"xml"+File.separator+"gpx"+File.separator);
                                if(!gpxPathFile.exists()){
                                    gpxPathFile.mkdirs();
                                }
                                long firststarttime = -1;
                                // A trackTime containing ':' is treated as formatted text. Only
                                // text of exactly 19 characters, the length of yyyy-MM-dd HH:mm:ss
                                // (10 + 1 + 8), is converted. Text of any other length keeps its
                                // old value. A null trackTime throws at indexOf and ends in the
                                // outer catch with -5.
                                if(startTrackPointBean.getTrackTime().indexOf(":")!=-1){//是否字符型
                                    if(startTrackPointBean.getTrackTime().length()==19){
                                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                        // 'Z' is a quoted literal in this pattern, so it is
                                        // printed as is and does not come from the formatter's
                                        // time zone.
                                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",Locale.getDefault());
                                        String temptime = DateUtil.reformat(startTrackPointBean.getTrackTime(), simpleDateFormat, format );
                                        // The bean is overwritten only when a non-empty string
                                        // comes back, so an empty conversion result leaves the
                                        // original text in place.
                                        if(!TextUtils.isEmpty(temptime)) {
                                            startTrackPointBean.setTrackTime(temptime);
                                        }
                                    }
                                }else{
                                    // Text without ':' is parsed as epoch milliseconds. An empty
                                    // or non-numeric value throws NumberFormatException, which the
                                    // outer catch reports as -5.
                                    firststarttime = Long.parseLong(startTrackPointBean.getTrackTime());
                                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",Locale.getDefault());
                                    String temptime = DateUtil.formatInGmt(firststarttime, format );
                                    if(!TextUtils.isEmpty(temptime)) {
                                        startTrackPointBean.setTrackTime(temptime);
                                    }
                                }
                                long startendtime = -1;
                                // The same two-way conversion is applied to the end point. The
                                // same rules apply to its length check, its parse failure and its
                                // empty result.
                                if(endTrackPointBean.getTrackTime().indexOf(":")!=-1){//是否字符型
                                    if(endTrackPointBean.getTrackTime().length()==19){
                                        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",Locale.getDefault());
                                        String temptime = DateUtil.reformat(endTrackPointBean.getTrackTime(), simpleDateFormat, format );
                                        if(!TextUtils.isEmpty(temptime)) {
                                            endTrackPointBean.setTrackTime(temptime);
                                        }
                                    }
                                }else{
                                    startendtime = Long.parseLong(endTrackPointBean.getTrackTime());
                                    SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",Locale.getDefault());
                                    String temptime = DateUtil.formatInGmt(startendtime, format );
                                    if(!TextUtils.isEmpty(temptime)) {
                                        endTrackPointBean.setTrackTime(temptime);
                                    }
                                }
                                SimpleDateFormat sdf = new SimpleDateFormat(
                                        "yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                // track.getStartTime() is only logged here. A null or text value
                                // is logged as it is and does not stop the export.
                                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",Locale.getDefault());
                                try {
                                    Log.e("TestMyTrackDbMainFragment","startTime:"+ DateUtil.formatInGmt(Long.parseLong(track.getStartTime()), sdf));
                                    Log.e("TestMyTrackDbMainFragment","startTime:"+ DateUtil.formatInGmt(Long.parseLong(track.getStartTime()), format));
                                } catch (NumberFormatException nfe) {
                                    Log.e("TestMyTrackDbMainFragment","startTime:"+ track.getStartTime());
                                }
                                // Looked up by the selected row's name, which is the same value as
                                // tracknameString. A null result is passed to writeGpx without any
                                // check.
                                TrackTimeBean trackTimeBean = fragment.app.getVehicleManager().findByTrackName(track.getTrackName());
                                // The start and end beans now carry the rewritten trackTime
                                // strings. They are changed only in memory, since no update call
                                // is made in this task. The track name is used unchanged inside
                                // the file name, and an existing file of that name is left to
                                // writeGpx.
                                TrackExporter.writeGpx(new File(gpxPathFile.getAbsolutePath()+File.separator+tracknameString+"_gpx.xml"),
                                        trackspoints, tracknameString, "李四测试",track,startTrackPointBean,endTrackPointBean,trackTimeBean);
                                Log.e("TestMyTrackDbMainFragment","保存完成");
                                /** Send msg to parent Handler */
                                fragment.handler.sendEmptyMessage(5);
                            }else{
                                // Points were found, but at least one of the located start or end
                                // points is missing.
                                fragment.handler.sendEmptyMessage(-5);
                            }
                        }else{
                            fragment.handler.sendEmptyMessage(-5);
                        }
                    }else{
                        fragment.handler.sendEmptyMessage(-5);
                    }
                }else{
                    fragment.handler.sendEmptyMessage(-5);
                }
            }else{
                fragment.handler.sendEmptyMessage(-5);
            }
        }catch(Exception e){
            e.printStackTrace();
            fragment.handler.sendEmptyMessage(-5);//转存失败
        }

    }
}
