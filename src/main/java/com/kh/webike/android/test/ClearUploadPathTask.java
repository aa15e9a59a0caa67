/*
 * Runnable that blanks the remark of each track returned by listStarted, but only where the remark
 * is not already empty. Each changed bean is saved back through update. It then posts 11 to the
 * fragment's handler, or -11 if any exception is thrown.
 */
package com.kh.webike.android.test;

import android.text.TextUtils;

import com.kh.webike.android.bean.TrackPointBean;

import java.util.List;

/**
 * 一键清除uploadPath字段值 Runnable
 */
final class ClearUploadPathTask implements Runnable {
    final TestMyTrackDbMainFragment fragment;

    ClearUploadPathTask(TestMyTrackDbMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void run() {
        try {
            List<TrackPointBean> uploadingTracks = fragment.app.getUserManager().listStarted();
            if (uploadingTracks!=null&&uploadingTracks.size()>0){
                for (TrackPointBean uploadingTrack : uploadingTracks) {
                    if (!TextUtils.isEmpty(uploadingTrack.getRemark())){
                        uploadingTrack.setRemark("");
                        fragment.app.getUserManager().update(uploadingTrack);
                    }
                }
            }
            // 11 is also posted when the list is null or empty, since there was nothing to clear.
            fragment.handler.sendEmptyMessage(11);
        }catch(Exception e){
            e.printStackTrace();
            fragment.handler.sendEmptyMessage(-11);
        }

    }
}
