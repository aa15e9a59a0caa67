/*
 * Opens ActivityUserPositionActivity for one activity picked at random from those shown in the
 * fragment's direct list. It rebuilds an ActivityBean from each list view that has a non-empty
 * activity id, draws one with equal chance, passes it in a Bundle with fixed request strings, and
 * finishes the hosting activity afterwards when close is set.
 */
package com.kh.webike.android.fragment;

import android.os.Bundle;
import android.text.TextUtils;

import com.kh.webike.android.activity.ActivityUserPositionActivity;
import com.kh.webike.android.bean.ActivityBean;
import com.kh.webike.android.util.FragmentNavigator;
import com.kh.webike.android.view.ActivityAllFromDirectAdapterNewView;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

final class OpenRandomActivityRunnable
  implements Runnable
{
  final ActivityMainFragment fragment;
  private final boolean close;

  OpenRandomActivityRunnable(ActivityMainFragment paramActivityMainFragment, boolean paramBoolean)
  {
    this.fragment = paramActivityMainFragment;
    this.close = paramBoolean;
  }

  public final void run()
  {
    try
    {
      // An empty list, or one without usable views, launches nothing.
      if (this.fragment.directListLayout.getChildCount() > 0)
      {
        List<ActivityBean> localArrayList = new ArrayList<ActivityBean>();
        for (int i = 0; i < this.fragment.directListLayout.getChildCount(); i++)
        {
          if ((this.fragment.directListLayout.getChildAt(i) instanceof ActivityAllFromDirectAdapterNewView))
          {
            ActivityAllFromDirectAdapterNewView localView = (ActivityAllFromDirectAdapterNewView)this.fragment.directListLayout.getChildAt(i);
            // Views without an id, and views whose bean cannot be built, are left out of the draw.
            if ((localView != null) && (!TextUtils.isEmpty(localView.getActivityId())))
            {
              ActivityBean localItemBean = localView.buildActivityBean();
              if (localItemBean != null)
                localArrayList.add(localItemBean);
            }
          }
        }
        if (localArrayList.size() > 0)
        {
          // nextInt(size) returns 0 up to size - 1, so with three candidates each has a
          // one-in-three chance.
          int i = new Random().nextInt(localArrayList.size());
          ActivityBean localActivityBean = (ActivityBean)localArrayList.get(i);
          String localIndexText = "r:" + i;
          String localIdText = "bean.getActivityid():" + localActivityBean.getActivityId();
          String localNameText = "bean.getActivityname():" + localActivityBean.getActivityName();
          if (localActivityBean != null)
          {
            String localViewTypeText = "getViewType():" + this.fragment.getViewType();
            Bundle localBundle = new Bundle();
            localBundle.putString("requestName", "ActivityMainFragment");
            // The chosen bean goes in as a Parcelable under currentActivity; the string extras are
            // fixed and do not depend on the pick.
            localBundle.putParcelable("currentActivity", localActivityBean);
            localBundle.putString("requestpage", "0");
            localBundle.putString("requestviewname", "ActivityMainFragment");
            localBundle.putString("requestViewType", "1");
            FragmentNavigator.launchActivity(this.fragment.activity, ActivityUserPositionActivity.class, localBundle);
            // Finishing comes after the launch call, so the new screen is started first.
            if (this.close)
              this.fragment.activity.finish();
            return;
          }
        }
        return;
      }
    }
    catch (Exception localException)
    {
    }
  }
}
