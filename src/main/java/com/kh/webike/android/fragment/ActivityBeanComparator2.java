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
    // Keys in priority order: start date, then sort index, then start time. Each compares the
    // second bean against the first, so the larger value sorts first.
    int i = paramActivityBean2.getStartDate().compareTo(paramActivityBean1.getStartDate());
    int j = i;
    if (i == 0)
    {
      // Ties on start date fall through to sort index. Ties there fall through to start time. A
      // null key on either bean throws.
      i = paramActivityBean2.getSortIndex().compareTo(paramActivityBean1.getSortIndex());
      j = i;
      if (i == 0)
        j = paramActivityBean2.getStartTime().compareTo(paramActivityBean1.getStartTime());
    }
    return j;
  }
}
