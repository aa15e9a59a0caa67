/*
 * Waits 100 ms, then starts OutTrackBeanServer with the local track's name under the "trackname"
 * extra. TrackOutputReceiver reads the same key to compare against the open track. Errors,
 * including a missing localTrack, are printed and dropped.
 */
package com.kh.webike.android.activity;

import android.content.Intent;
import android.os.Bundle;

import com.kh.webike.android.service.OutTrackBeanServer;

// 启动导出记录服务执行任务
final class StartOutTrackServiceTask implements Runnable
{
    final MotionRecordsDetailActivity activity;

    StartOutTrackServiceTask(MotionRecordsDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        try
        {
            Thread.sleep(100);
            Intent intent = new Intent(activity.context, OutTrackBeanServer.class);
            Bundle bundle = new Bundle();
            bundle.putString("trackname", activity.localTrack.getTrackName());
            intent.putExtras(bundle);
            activity.context.startService(intent);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
