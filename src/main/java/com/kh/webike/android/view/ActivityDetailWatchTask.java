/*
 * Background runnable that sends the watch-activity request for the detail view's activity and, on
 * success, raises the locally stored settings record to level 1.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.text.TextUtils;

import com.kh.webike.android.bean.UserSettingsBean;
import com.kh.webike.android.message.MessageRequests;
import com.kh.webike.android.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

final class ActivityDetailWatchTask
  implements Runnable
{
  final ActivityDetailFragmentView2 detailView;
  ActivityDetailWatchTask(ActivityDetailFragmentView2 paramActivityDetailFragmentView2)
  {
	detailView = paramActivityDetailFragmentView2;
  }

  public final void run()
  {
    try
    {
      // Nothing is sent without an activity bean and a non-empty activity id.
      if ((detailView.activityBean != null) && (!TextUtils.isEmpty(detailView.activityBean.getActivityId())))
      {
        UserSettingsBean localUserSettingsBean = detailView.app.getDataManager().findByActivityId(detailView.activityBean.getActivityId());
        // The request is sent only when a settings record for this activity already exists in the
        // data manager; no record is ever created here.
        if (localUserSettingsBean != null)
        {
          Activity localActivity = detailView.activity;
          String str = detailView.activityBean.getActivityId();
          new HashMap();
          Map localMap = MessageRequests.setActivityPassword("http://www.rideshare.example/khl/activity", "msg_watchactivity", "22", "2.8", "2", AppUtils.getUserId(localActivity), AppUtils.getUserToken(localActivity), str, "1", "");
          if (localMap != null)
          {
            String localObject = String.valueOf(localMap.get("result"));
            // Only a result of "1" updates the record; any exception is printed and the record
            // stays unchanged.
            if ((!TextUtils.isEmpty(localObject)) && (localObject.equals("1")))
            {
              localUserSettingsBean.setLevel(1);
              detailView.app.getDataManager().update(localUserSettingsBean);
            }
          }
        }
      }
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
}
