/*
 * Orders ActivityBean items for Collections.sort by three keys, all descending: status first, then
 * the sort value, then the open time. A later key is used only when every earlier key ties. The
 * task field keeps the load runnable that built this comparator, but compare never reads it.
 */
package com.kh.webike.android.fragment;

import com.kh.webike.android.bean.ActivityBean;

import java.util.Comparator;

/**
 * Function：ActivityBean自定义排序<br>
 */
final class ActivityBeanComparator implements Comparator
{
    /**
     * 默认的构造函数
     * @param channelActivityLoadRunnable 数据库读写
     */
    ActivityBeanComparator(
            ChannelActivityLoadRunnable channelActivityLoadRunnable)
    {
        task = channelActivityLoadRunnable;
    }

    @Override
    public final int compare(final Object arg0, final Object arg1)
    {
        ActivityBean activityBean0 = (ActivityBean) arg0;
        ActivityBean activityBean1 = (ActivityBean) arg1;
        // Each key is compared as activityBean1 against activityBean0, which reverses natural
        // order: when arg1's key is the larger, the result is positive, so arg1 is placed before
        // arg0.
        int result;
        //按照状态进行对应的排序处理；
        result = activityBean1.getStatus().compareTo(
                activityBean0.getStatus());
        if (result == 0)
        {
            //按照排序值降序处理；
            result = activityBean1.getSort().compareTo(
                    activityBean0.getSort());
            if (result == 0)
            {
                //按照开始时间降序处理；
                result = activityBean1.getPopenTime().compareTo(
                        activityBean0.getPopenTime());
            }
        }
        return result;
    }

    /**
     * Task对象
     */
    final ChannelActivityLoadRunnable task;
}
