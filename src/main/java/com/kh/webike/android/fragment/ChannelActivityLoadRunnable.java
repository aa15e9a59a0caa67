/*
 * Loads one page of activity records for the current user from the banner manager on a worker
 * thread. It sorts them with ActivityBeanComparator and stores them in fragment.pendingList. It
 * then tells the fragment's refreshListener the outcome: message 4 on success, -4 on any
 * exception.
 */
package com.kh.webike.android.fragment;

import com.kh.webike.android.util.AppUtils;

import java.util.Collections;

/**
 * Function：异步读取数据库<br>
 */
final class ChannelActivityLoadRunnable implements Runnable
{
    /**
     * 默认的构造函数
     * @param channelMain2Fragment 主界面
     * @param page 页码
     * @param pageSize 页面大小
     */
    ChannelActivityLoadRunnable(ChannelMain2Fragment channelMain2Fragment, int page, int pageSize)
    {
        fragment = channelMain2Fragment;
        this.page = page;
        this.pageSize = pageSize;
    }

    @Override
    public final void run()
    {
        // Cleared first so that, if the load throws, pendingList is left null rather than holding
        // a list from an earlier run.
        fragment.pendingList = null;
        try
        {
            fragment.pendingList = fragment.app.getBannerManager().listActivityIds(AppUtils
                    .getUserId(fragment.activity), page, pageSize, "1");
            // Sorted before the success message is sent, so whoever handles message 4 finds the
            // list already ordered.
            Collections.sort(fragment.pendingList, new ActivityBeanComparator(this));
            fragment.refreshListener.sendEmptyMessage(4);
        }
        catch(Exception e)
        {
            e.printStackTrace();
            fragment.refreshListener.sendEmptyMessage(-4);
        }
    }

    /** 主界面  */
    final ChannelMain2Fragment fragment;

    /** 页面 */
    private final int page;

    /** 页面大小 */
    private final int pageSize;
}
