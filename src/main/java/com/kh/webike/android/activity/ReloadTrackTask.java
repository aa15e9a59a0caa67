/*
 * Runs takeTrackScreenshot(false) off the calling thread; any exception is discarded without a log
 * entry or handler message.
 */
package com.kh.webike.android.activity;

// 重新加载记录线程执行任务
final class ReloadTrackTask implements Runnable
{
    final MotionRecordsDetailActivity activity;

    ReloadTrackTask(MotionRecordsDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void run()
    {
        try
        {
            activity.takeTrackScreenshot(false);
        }
        catch (Exception ignore)
        {
        }
    }
}
