package com.kh.webike.android.fragment;

import com.kh.webike.android.bean.ActivityBean;

import java.util.Comparator;

final class ActivityBeanComparator2
  implements Comparator<ActivityBean>
{
  final LoadSortedActivitiesRunnable runnable;

  ActivityBeanComparator2(LoadSortedActivitiesRunnable paramLoadSortedActivitiesRunnable)
  {
    this.runnable = paramLoadSortedActivitiesRunnable;
  }

  // descending order
  public final int compare(ActivityBean paramActivityBean1, ActivityBean paramActivityBean2)
  {
    // Keys in priority order: status, then sort, then open time. Each compares the
    // second bean against the first, so the larger value sorts first.
    int i = paramActivityBean2.getStatus().compareTo(paramActivityBean1.getStatus());
    int j = i;
    if (i == 0)
    {
      // Ties on status fall through to sort. Ties there fall through to open time. A
      // null key on either bean throws.
      i = paramActivityBean2.getSort().compareTo(paramActivityBean1.getSort());
      j = i;
      if (i == 0)
        j = paramActivityBean2.getPopenTime().compareTo(paramActivityBean1.getPopenTime());
    }
    return j;
  }
}
