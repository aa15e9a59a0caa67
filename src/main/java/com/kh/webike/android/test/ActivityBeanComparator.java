/*
 * Orders ActivityBean values from high to low: first by status, then by sort, then by popen time,
 * each compared with its own compareTo.
 */
package com.kh.webike.android.test;

import com.kh.webike.android.bean.ActivityBean;

import java.util.Comparator;

final class ActivityBeanComparator implements Comparator {
    final ActivityLoadTask task;

    ActivityBeanComparator(final ActivityLoadTask task) {
        this.task = task;
    }

    @Override
    public final int compare(Object o1, Object o2) {
        ActivityBean teamRank1 = (ActivityBean) o1;
        ActivityBean teamRank2 = (ActivityBean) o2;

        // The arguments are compared in reverse order, so when two statuses are equal, an item
        // with sort 5 comes before one with sort 2.
        int ret = teamRank2.getStatus().compareTo(teamRank1.getStatus());
        if (ret == 0) {
            ret = ((teamRank2.getSort()).compareTo((teamRank1.getSort())));
            if (ret == 0) {
                ret = ((teamRank2.getPopenTime()).compareTo(teamRank1.getPopenTime()));
            }
        }

        return ret;
    }
}
