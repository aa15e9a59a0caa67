/*
 * Loads the user's activities from the banner manager for the given offset and count, sorts them
 * in place with ActivityBeanComparator2 and sends 2 to the fragment's callback, or -2 when any
 * step throws.
 */
package com.kh.webike.android.fragment;

import com.kh.webike.android.util.AppUtils;

import java.util.Collections;

final class LoadSortedActivitiesRunnable
  implements Runnable
{
  final ActivityMyParticipateFragment fragment;
  private final int offset;
  private final int count;

  LoadSortedActivitiesRunnable(ActivityMyParticipateFragment paramActivityMyParticipateFragment, int paramInt1, int paramInt2)
  {
    this.fragment = paramActivityMyParticipateFragment;
    this.offset = paramInt1;
    this.count = paramInt2;
  }

  public final void run()
  {
    this.fragment.activityBeans = null;
    try
    {
      this.fragment.activityBeans = this.fragment.app.getBannerManager().listActivityIds(AppUtils.getUserId(this.fragment.activity), this.offset, this.count, "3");
      // The sort works on the fragment's own list before message 2 is sent, so its handler sees
      // the sorted order; a null list makes the sort throw and ends in -2.
      Collections.sort(this.fragment.activityBeans, new ActivityBeanComparator2(this));
      this.fragment.callback.sendEmptyMessage(2);
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
      this.fragment.callback.sendEmptyMessage(-2);
    }
  }
}
