/*
 * Runnable that reads every row returned by listAll(0) on the user manager and renders each row as
 * a block of key:value lines. It writes the joined text to ouputDb.txt in the app image root
 * directory. The outcome goes to the fragment's handler: 2 when the save returns 0, otherwise -2.
 * A -2 also covers a null or empty query result and any exception. The fragment supplies both the
 * database access and the handler, and the task keeps no state of its own between runs.
 */
package com.kh.webike.android.test;

import android.text.TextUtils;

import com.kh.webike.android.StoragePaths;
import com.kh.webike.android.bean.TrackPointBean;
import com.kh.webike.android.util.FileUtils;

import java.io.File;
import java.util.List;

/**
 * 导出数据库数据到本地 Runnable
 */
final class ExportDbToTextTask implements Runnable {
    final TestMyTrackDbMainFragment fragment;

    ExportDbToTextTask(TestMyTrackDbMainFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Dumps every row from queryTracks(0) as "key:value" lines into ouputDb.txt under
     * StoragePaths.APP_IMAGE_ROOT_PATH.
     */
    @Override
    public void run() {
        try {
            // A null or empty result skips all file work and posts -2 directly.
            List<TrackPointBean> trackspoints = fragment.app.getUserManager().listAll(0);
            if(trackspoints!=null&&trackspoints.size()>0){
                // Each row becomes 20 key:value lines. The first is count, its zero-based position
                // in the list rather than a stored value, so the first row begins with count:0.
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < trackspoints.size(); i++) {
                    stringBuffer.append("count:"+String.valueOf(i));
                    stringBuffer.append("\n");
                    stringBuffer.append("ID:"+String.valueOf(trackspoints.get(i).getId()));
                    stringBuffer.append("\n");
                    stringBuffer.append("popstring:"+trackspoints.get(i).getPopString());
                    stringBuffer.append("\n");
                    stringBuffer.append("lon:"+trackspoints.get(i).getLon());
                    stringBuffer.append("\n");
                    stringBuffer.append("lat:"+trackspoints.get(i).getLat());
                    stringBuffer.append("\n");
                    stringBuffer.append("trackx:"+trackspoints.get(i).getTrackX());
                    stringBuffer.append("\n");
                    stringBuffer.append("tracky:"+trackspoints.get(i).getTrackY());
                    stringBuffer.append("\n");
                    stringBuffer.append("tracktime:"+trackspoints.get(i).getTrackTime());
                    stringBuffer.append("\n");
                    stringBuffer.append("trackspeed:"+trackspoints.get(i).getTrackSpeed());
                    stringBuffer.append("\n");
                    stringBuffer.append("ele:"+trackspoints.get(i).getEle());
                    stringBuffer.append("\n");
                    stringBuffer.append("distance:"+trackspoints.get(i).getDistance());
                    stringBuffer.append("\n");
                    stringBuffer.append("alltime:"+trackspoints.get(i).getAllTime());
                    stringBuffer.append("\n");
                    stringBuffer.append("trackname:"+trackspoints.get(i).getTrackName());
                    stringBuffer.append("\n");
                    stringBuffer.append("sporttype:"+trackspoints.get(i).getSportType());
                    stringBuffer.append("\n");
                    stringBuffer.append("type:"+trackspoints.get(i).getType());
                    stringBuffer.append("\n");
                    stringBuffer.append("isPause:"+String.valueOf(trackspoints.get(i).getIsPause()));
                    stringBuffer.append("\n");
                    stringBuffer.append("starttime:"+trackspoints.get(i).getStartTime());
                    stringBuffer.append("\n");
                    stringBuffer.append("endtime:"+trackspoints.get(i).getEndTime());
                    stringBuffer.append("\n");
                    stringBuffer.append("userid:"+trackspoints.get(i).getUserId());
                    stringBuffer.append("\n");
                    stringBuffer.append("trackActivityId:"+trackspoints.get(i).getTrackActivityId());
                    // No newline follows the last row's trackActivityId line. With three rows,
                    // only blocks 0 and 1 end in a newline, so the file has no trailing newline.
                    if(i!=trackspoints.size()-1){
                        stringBuffer.append("\n");
                    }
                }
                if(!TextUtils.isEmpty(stringBuffer.toString())){
                    String outPath = StoragePaths.APP_IMAGE_ROOT_PATH;
                    File outPathFile = new File(outPath);
                    // mkdirs also creates any missing parent directories of the image root, not
                    // just the last level.
                    if(!outPathFile.exists()){
                        outPathFile.mkdirs();
                    }
                    File outFile = new File(outPath, "ouputDb.txt");
                    // A previous export is deleted first. The save below is given the same name
                    // and directory, so it starts from a missing file instead of one already
                    // there.
                    if(outFile.exists()){
                        outFile.delete();
                    }
                    int resultCode = FileUtils.saveTextIfAbsent("ouputDb.txt", outPath, stringBuffer.toString());
                    // Only a save result of 0 counts as success and posts 2. Any other code is
                    // posted as -2.
                    if(resultCode==0){
                        fragment.handler.sendEmptyMessage(2);
                    }else{
                        fragment.handler.sendEmptyMessage(-2);
                    }
                }else{
                    fragment.handler.sendEmptyMessage(-2);
                }
            }else{
                fragment.handler.sendEmptyMessage(-2);
            }
        }catch(Exception e){
            // Exceptions from the query, the directory work or the save all post the same -2 as an
            // empty result, so the handler cannot tell these cases apart.
            e.printStackTrace();
            fragment.handler.sendEmptyMessage(-2);
        }

    }
}
