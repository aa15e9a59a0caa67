package com.kh.webike.android.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.kh.webike.android.bean.ActivityBean;
import com.kh.webike.android.util.AppUtils;

/**
 * Merges each pending bean into the local database for the current user. Unknown activities are
 * inserted and announced with message 10. Known ones are updated and announced with message 11,
 * but only when their update time changed.
 */
final class SyncActivitiesRunnable
  implements Runnable
{
  final ActivityMyParticipateFragment fragment;

  SyncActivitiesRunnable(ActivityMyParticipateFragment paramActivityMyParticipateFragment)
  {
    this.fragment = paramActivityMyParticipateFragment;
  }

  public final void run()
  {
    // A single exception stops the whole loop. Beans later in the list are not synced in that run.
    try
    {
      // This user id is used for the existence check and the lookup. setUserId below reads the id
      // again for each bean.
      String str1 = AppUtils.getUserId(this.fragment.activity);
      // Beans are handled in list order, and callback messages go out in that same order.
      for (int i = 0; i < this.fragment.pendingBeans.size(); i++)
      {
        // The activity id, the user id and type 3 together decide between insert and update.
        if (!this.fragment.app.getBannerManager().isExist(((ActivityBean)this.fragment.pendingBeans.get(i)).getActivityId(), str1, 3))
        {
          // A fresh bean is built, so only non-empty source fields are carried over. Null or empty
          // source fields leave the new bean's defaults in place.
          ActivityBean localActivityBean = new ActivityBean();
          ActivityBean localSourceBean = (ActivityBean)this.fragment.pendingBeans.get(i);
          if (!TextUtils.isEmpty(localSourceBean.getActivityId()))
            localActivityBean.setActivityId(localSourceBean.getActivityId());
          if (!TextUtils.isEmpty(localSourceBean.getActivityName()))
            localActivityBean.setActivityName(localSourceBean.getActivityName());
          if (!TextUtils.isEmpty(localSourceBean.getActivityType()))
            localActivityBean.setActivityType(localSourceBean.getActivityType());
          if (!TextUtils.isEmpty(localSourceBean.getCreatorId()))
            localActivityBean.setCreatorId(localSourceBean.getCreatorId());
          if (!TextUtils.isEmpty(localSourceBean.getStartDate()))
            localActivityBean.setStartDate(localSourceBean.getStartDate());
          if (!TextUtils.isEmpty(localSourceBean.getStartTime()))
            localActivityBean.setStartTime(localSourceBean.getStartTime());
          if (!TextUtils.isEmpty(localSourceBean.getEndDate()))
            localActivityBean.setEndDate(localSourceBean.getEndDate());
          if (!TextUtils.isEmpty(localSourceBean.getEndTime()))
            localActivityBean.setEndTime(localSourceBean.getEndTime());
          if (!TextUtils.isEmpty(localSourceBean.getStartAddress()))
            localActivityBean.setStartAddress(localSourceBean.getStartAddress());
          if (!TextUtils.isEmpty(localSourceBean.getEndAddress()))
            localActivityBean.setEndAddress(localSourceBean.getEndAddress());
          if (!TextUtils.isEmpty(localSourceBean.getDistance()))
            localActivityBean.setDistance(localSourceBean.getDistance());
          if (!TextUtils.isEmpty(localSourceBean.getJoinedCount()))
            localActivityBean.setJoinedCount(localSourceBean.getJoinedCount());
          if (!TextUtils.isEmpty(localSourceBean.getMaxCount()))
            localActivityBean.setMaxCount(localSourceBean.getMaxCount());
          if (!TextUtils.isEmpty(localSourceBean.getRouteId()))
            localActivityBean.setRouteId(localSourceBean.getRouteId());
          if (!TextUtils.isEmpty(localSourceBean.getRouteName()))
            localActivityBean.setRouteName(localSourceBean.getRouteName());
          if (!TextUtils.isEmpty(localSourceBean.getDescription()))
            localActivityBean.setDescription(localSourceBean.getDescription());
          if (!TextUtils.isEmpty(localSourceBean.getCreatorName()))
            localActivityBean.setCreatorName(localSourceBean.getCreatorName());
          if (!TextUtils.isEmpty(localSourceBean.getCreatorAvatar()))
            localActivityBean.setCreatorAvatar(localSourceBean.getCreatorAvatar());
          if (!TextUtils.isEmpty(localSourceBean.getContactName()))
            localActivityBean.setContactName(localSourceBean.getContactName());
          if (!TextUtils.isEmpty(localSourceBean.getContactPhone()))
            localActivityBean.setContactPhone(localSourceBean.getContactPhone());
          if (!TextUtils.isEmpty(localSourceBean.getCity()))
            localActivityBean.setCity(localSourceBean.getCity());
          if (!TextUtils.isEmpty(localSourceBean.getLogo()))
            localActivityBean.setLogo(localSourceBean.getLogo());
          if (!TextUtils.isEmpty(ActivityBean.zeroValue()))
          {
            ActivityBean.zeroValue();
            localActivityBean.resetReserved();
          }
          if (!TextUtils.isEmpty(localSourceBean.getLongitude()))
            localActivityBean.setLongitude(localSourceBean.getLongitude());
          if (!TextUtils.isEmpty(localSourceBean.getLatitude()))
            localActivityBean.setLatitude(localSourceBean.getLatitude());
          if (!TextUtils.isEmpty(localSourceBean.getLevel()))
            localActivityBean.setLevel(localSourceBean.getLevel());
          if (!TextUtils.isEmpty(localSourceBean.getCost()))
            localActivityBean.setCost(localSourceBean.getCost());
          if (!TextUtils.isEmpty(localSourceBean.getRemark()))
            localActivityBean.setRemark(localSourceBean.getRemark());
          if (!TextUtils.isEmpty(localSourceBean.getNotice()))
            localActivityBean.setNotice(localSourceBean.getNotice());
          if (!TextUtils.isEmpty(localSourceBean.getUpdateTime()))
            localActivityBean.setUpdateTime(localSourceBean.getUpdateTime());
          // New rows always get join status "2". The update path, by contrast, keeps a stored "1".
          localActivityBean.setJoinStatus("2");
          // The row's owner is the current user, whatever user the source bean carries.
          localActivityBean.setUserId(AppUtils.getUserId(this.fragment.activity));
          if (!TextUtils.isEmpty(localSourceBean.getStatus()))
            localActivityBean.setStatus(localSourceBean.getStatus());
          // Tracks are copied unconditionally, even when the source holds none.
          localActivityBean.setTracks(localSourceBean.getTracks());
          // The row is written before message 10 is sent. If the insert throws, no message goes
          // out for that bean.
          this.fragment.app.getBannerManager().insertActivity(localActivityBean);
          Message localMessage = new Message();
          localMessage.what = 10;
          Bundle localBundle = new Bundle();
          // The merged bean travels under key "insertDb" with what 10.
          localBundle.putParcelable("insertDb", localActivityBean);
          localMessage.setData(localBundle);
          this.fragment.callback.sendMessage(localMessage);
        }
        else
        {
          // The stored update time is captured here, before the merge below overwrites it with the
          // source value.
          String str2 = "";
          ActivityBean localActivityBean = this.fragment.app.getBannerManager().findActivity(((ActivityBean)this.fragment.pendingBeans.get(i)).getActivityId(), str1);
          ActivityBean localSourceBean = (ActivityBean)this.fragment.pendingBeans.get(i);
          if (localActivityBean != null)
            str2 = localActivityBean.getUpdateTime();
          // This is the same field-by-field merge as the insert path, but onto the stored row.
          // Empty source fields keep the stored values instead of clearing them.
          if (!TextUtils.isEmpty(localSourceBean.getActivityId()))
            localActivityBean.setActivityId(localSourceBean.getActivityId());
          if (!TextUtils.isEmpty(localSourceBean.getActivityName()))
            localActivityBean.setActivityName(localSourceBean.getActivityName());
          if (!TextUtils.isEmpty(localSourceBean.getActivityType()))
            localActivityBean.setActivityType(localSourceBean.getActivityType());
          if (!TextUtils.isEmpty(localSourceBean.getCreatorId()))
            localActivityBean.setCreatorId(localSourceBean.getCreatorId());
          if (!TextUtils.isEmpty(localSourceBean.getStartDate()))
            localActivityBean.setStartDate(localSourceBean.getStartDate());
          if (!TextUtils.isEmpty(localSourceBean.getStartTime()))
            localActivityBean.setStartTime(localSourceBean.getStartTime());
          if (!TextUtils.isEmpty(localSourceBean.getEndDate()))
            localActivityBean.setEndDate(localSourceBean.getEndDate());
          if (!TextUtils.isEmpty(localSourceBean.getEndTime()))
            localActivityBean.setEndTime(localSourceBean.getEndTime());
          if (!TextUtils.isEmpty(localSourceBean.getStartAddress()))
            localActivityBean.setStartAddress(localSourceBean.getStartAddress());
          if (!TextUtils.isEmpty(localSourceBean.getEndAddress()))
            localActivityBean.setEndAddress(localSourceBean.getEndAddress());
          if (!TextUtils.isEmpty(localSourceBean.getDistance()))
            localActivityBean.setDistance(localSourceBean.getDistance());
          if (!TextUtils.isEmpty(localSourceBean.getJoinedCount()))
            localActivityBean.setJoinedCount(localSourceBean.getJoinedCount());
          if (!TextUtils.isEmpty(localSourceBean.getMaxCount()))
            localActivityBean.setMaxCount(localSourceBean.getMaxCount());
          if (!TextUtils.isEmpty(localSourceBean.getRouteId()))
            localActivityBean.setRouteId(localSourceBean.getRouteId());
          if (!TextUtils.isEmpty(localSourceBean.getRouteName()))
            localActivityBean.setRouteName(localSourceBean.getRouteName());
          if (!TextUtils.isEmpty(localSourceBean.getDescription()))
            localActivityBean.setDescription(localSourceBean.getDescription());
          if (!TextUtils.isEmpty(localSourceBean.getCreatorName()))
            localActivityBean.setCreatorName(localSourceBean.getCreatorName());
          if (!TextUtils.isEmpty(localSourceBean.getCreatorAvatar()))
            localActivityBean.setCreatorAvatar(localSourceBean.getCreatorAvatar());
          if (!TextUtils.isEmpty(localSourceBean.getContactName()))
            localActivityBean.setContactName(localSourceBean.getContactName());
          if (!TextUtils.isEmpty(localSourceBean.getContactPhone()))
            localActivityBean.setContactPhone(localSourceBean.getContactPhone());
          if (!TextUtils.isEmpty(localSourceBean.getCity()))
            localActivityBean.setCity(localSourceBean.getCity());
          if (!TextUtils.isEmpty(localSourceBean.getLogo()))
            localActivityBean.setLogo(localSourceBean.getLogo());
          if (!TextUtils.isEmpty(ActivityBean.zeroValue()))
          {
            ActivityBean.zeroValue();
            localActivityBean.resetReserved();
          }
          if (!TextUtils.isEmpty(localSourceBean.getLongitude()))
            localActivityBean.setLongitude(localSourceBean.getLongitude());
          if (!TextUtils.isEmpty(localSourceBean.getLatitude()))
            localActivityBean.setLatitude(localSourceBean.getLatitude());
          if (!TextUtils.isEmpty(localSourceBean.getLevel()))
            localActivityBean.setLevel(localSourceBean.getLevel());
          if (!TextUtils.isEmpty(localSourceBean.getCost()))
            localActivityBean.setCost(localSourceBean.getCost());
          if (!TextUtils.isEmpty(localSourceBean.getRemark()))
            localActivityBean.setRemark(localSourceBean.getRemark());
          if (!TextUtils.isEmpty(localSourceBean.getNotice()))
            localActivityBean.setNotice(localSourceBean.getNotice());
          if (!TextUtils.isEmpty(localSourceBean.getUpdateTime()))
            localActivityBean.setUpdateTime(localSourceBean.getUpdateTime());
          // A stored join status of "1" is kept. Anything else, including an empty status, becomes
          // "2".
          if ((TextUtils.isEmpty(localActivityBean.getJoinStatus())) || (!localActivityBean.getJoinStatus().equals("1")))
            localActivityBean.setJoinStatus("2");
          localActivityBean.setUserId(AppUtils.getUserId(this.fragment.activity));
          if (!TextUtils.isEmpty(localSourceBean.getStatus()))
            localActivityBean.setStatus(localSourceBean.getStatus());
          // Tracks replace the stored ones unconditionally.
          localActivityBean.setTracks(localSourceBean.getTracks());
          // The update is written for every known activity, whether or not any field differed.
          this.fragment.app.getBannerManager().updateActivity(localActivityBean);
          // only notify when the stored update time changed
          if (!str2.equals(localSourceBean.getUpdateTime()))
          {
            // Example: a stored time of "5" and a source time of "6" send message 11 under
            // "modifyDb". Equal times send nothing.
            Message localMessage = new Message();
            localMessage.what = 11;
            Bundle localBundle = new Bundle();
            localBundle.putParcelable("modifyDb", localActivityBean);
            localMessage.setData(localBundle);
            this.fragment.callback.sendMessage(localMessage);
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
