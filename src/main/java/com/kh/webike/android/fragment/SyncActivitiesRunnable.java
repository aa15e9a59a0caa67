/*
 * Writes each bean in the fragment's pendingBeans into the banner manager's store for the current
 * user, inserting it when no row of type 3 exists for its activity id and updating the stored row
 * otherwise. Both paths copy only non-empty source fields, set the local type and local user id,
 * and copy the watch flag as is. Each insert is reported to the fragment's callback as message 10
 * carrying the bean under insertDb; an update is reported as message 11 under modifyDb only when
 * the edit time changed.
 */
package com.kh.webike.android.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.kh.webike.android.bean.ActivityBean;
import com.kh.webike.android.util.AppUtils;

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
    try
    {
      // The user id read here keys both the existence check and the lookup of the stored row.
      String str1 = AppUtils.getUserId(this.fragment.activity);
      // Beans are handled one at a time in list order, each fully written and reported before the
      // next.
      for (int i = 0; i < this.fragment.pendingBeans.size(); i++)
      {
        // The user id and the type 3 decide the path; a false result builds a new bean, a true one
        // edits the stored row.
        if (!this.fragment.app.getBannerManager().existsWithType(((ActivityBean)this.fragment.pendingBeans.get(i)).getActivityId(), str1, 3))
        {
          // Fields never copied keep whatever a fresh ActivityBean holds, so an empty source field
          // leaves the new row without that value.
          ActivityBean localActivityBean = new ActivityBean();
          ActivityBean localSourceBean = (ActivityBean)this.fragment.pendingBeans.get(i);
          // TextUtils.isEmpty is true for both null and an empty string, so either one skips the
          // copy.
          if (!TextUtils.isEmpty(localSourceBean.getActivityId()))
            localActivityBean.setActivityId(localSourceBean.getActivityId());
          if (!TextUtils.isEmpty(localSourceBean.getActivityName()))
            localActivityBean.setActivityName(localSourceBean.getActivityName());
          if (!TextUtils.isEmpty(localSourceBean.getActivityDesc()))
            localActivityBean.setActivityDesc(localSourceBean.getActivityDesc());
          if (!TextUtils.isEmpty(localSourceBean.getType()))
            localActivityBean.setType(localSourceBean.getType());
          if (!TextUtils.isEmpty(localSourceBean.getStatus()))
            localActivityBean.setStatus(localSourceBean.getStatus());
          if (!TextUtils.isEmpty(localSourceBean.getPopenTime()))
            localActivityBean.setPopenTime(localSourceBean.getPopenTime());
          if (!TextUtils.isEmpty(localSourceBean.getPcloseTime()))
            localActivityBean.setPcloseTime(localSourceBean.getPcloseTime());
          if (!TextUtils.isEmpty(localSourceBean.getParticipantLimit()))
            localActivityBean.setParticipantLimit(localSourceBean.getParticipantLimit());
          if (!TextUtils.isEmpty(localSourceBean.getOnlineUsers()))
            localActivityBean.setOnlineUsers(localSourceBean.getOnlineUsers());
          if (!TextUtils.isEmpty(localSourceBean.getChannelToUser()))
            localActivityBean.setChannelToUser(localSourceBean.getChannelToUser());
          // The value read with getChannelIdValue is written through setChannelId.
          if (!TextUtils.isEmpty(localSourceBean.getChannelIdValue()))
            localActivityBean.setChannelId(localSourceBean.getChannelIdValue());
          if (!TextUtils.isEmpty(localSourceBean.getJoinType()))
            localActivityBean.setJoinType(localSourceBean.getJoinType());
          if (!TextUtils.isEmpty(localSourceBean.getAllowSearch()))
            localActivityBean.setAllowSearch(localSourceBean.getAllowSearch());
          if (!TextUtils.isEmpty(localSourceBean.getOnlineAudiences()))
            localActivityBean.setOnlineAudiences(localSourceBean.getOnlineAudiences());
          if (!TextUtils.isEmpty(localSourceBean.getMaxAudiences()))
            localActivityBean.setMaxAudiences(localSourceBean.getMaxAudiences());
          if (!TextUtils.isEmpty(localSourceBean.getActivityType()))
            localActivityBean.setActivityType(localSourceBean.getActivityType());
          if (!TextUtils.isEmpty(localSourceBean.getStartingPoint()))
            localActivityBean.setStartingPoint(localSourceBean.getStartingPoint());
          if (!TextUtils.isEmpty(localSourceBean.getDestination()))
            localActivityBean.setDestination(localSourceBean.getDestination());
          if (!TextUtils.isEmpty(localSourceBean.getPlan()))
            localActivityBean.setPlan(localSourceBean.getPlan());
          if (!TextUtils.isEmpty(localSourceBean.getPlanTrackType()))
            localActivityBean.setPlanTrackType(localSourceBean.getPlanTrackType());
          if (!TextUtils.isEmpty(localSourceBean.getShowTrack()))
            localActivityBean.setShowTrack(localSourceBean.getShowTrack());
          if (!TextUtils.isEmpty(localSourceBean.getAudiencePassword()))
            localActivityBean.setAudiencePassword(localSourceBean.getAudiencePassword());
          // This branch depends only on ActivityBean.zeroValue(), not on the source bean, and
          // calls resetReserved on the new bean.
          if (!TextUtils.isEmpty(ActivityBean.zeroValue()))
          {
            ActivityBean.zeroValue();
            localActivityBean.resetReserved();
          }
          if (!TextUtils.isEmpty(localSourceBean.getRegion()))
            localActivityBean.setRegion(localSourceBean.getRegion());
          if (!TextUtils.isEmpty(localSourceBean.getOwnerUpPos()))
            localActivityBean.setOwnerUpPos(localSourceBean.getOwnerUpPos());
          if (!TextUtils.isEmpty(localSourceBean.getChannelToUserName()))
            localActivityBean.setChannelToUserName(localSourceBean.getChannelToUserName());
          if (!TextUtils.isEmpty(localSourceBean.getChannelToUserTime()))
            localActivityBean.setChannelToUserTime(localSourceBean.getChannelToUserTime());
          if (!TextUtils.isEmpty(localSourceBean.getChannelName()))
            localActivityBean.setChannelName(localSourceBean.getChannelName());
          if (!TextUtils.isEmpty(localSourceBean.getGroupName()))
            localActivityBean.setGroupName(localSourceBean.getGroupName());
          if (!TextUtils.isEmpty(localSourceBean.getEditTime()))
            localActivityBean.setEditTime(localSourceBean.getEditTime());
          // New rows always get local type "2". The update path, by contrast, keeps a stored "1".
          localActivityBean.setLocalType("2");
          // The local user id is read again from AppUtils instead of reusing the id read before
          // the loop.
          localActivityBean.setLocalUserId(AppUtils.getUserId(this.fragment.activity));
          // Club id follows the same rule as the fields above: copied only when non-empty.
          if (!TextUtils.isEmpty(localSourceBean.getClubId()))
            localActivityBean.setClubId(localSourceBean.getClubId());
          // The watch flag is copied unconditionally, even when the source holds none.
          localActivityBean.setWatchProtect(localSourceBean.getWatchProtect());
          // The insert comes before the message, so the bean sent under insertDb is the one just
          // written.
          this.fragment.app.getBannerManager().insert(localActivityBean);
          Message localMessage = new Message();
          // Code 10 marks an inserted row; the handler finds the bean in the message data under
          // the key insertDb.
          localMessage.what = 10;
          Bundle localBundle = new Bundle();
          localBundle.putParcelable("insertDb", localActivityBean);
          localMessage.setData(localBundle);
          // Each insert sends its own message, so a pass over five new beans sends five code 10
          // messages.
          this.fragment.callback.sendMessage(localMessage);
        }
        else
        {
          // str2 keeps the stored edit time from before the source overwrites it; the check after
          // the update compares against this earlier value.
          String str2 = "";
          // The stored row is looked up by the pending bean's activity id and the user id read
          // before the loop.
          ActivityBean localActivityBean = this.fragment.app.getBannerManager().findByActivityAndUser(((ActivityBean)this.fragment.pendingBeans.get(i)).getActivityId(), str1);
          ActivityBean localSourceBean = (ActivityBean)this.fragment.pendingBeans.get(i);
          if (localActivityBean != null)
            str2 = localActivityBean.getEditTime();
          // Same copy rules as the insert path, but onto the stored row: an empty source field
          // keeps the stored value rather than clearing it, so a stored name A with an empty
          // source name stays A.
          if (!TextUtils.isEmpty(localSourceBean.getActivityId()))
            localActivityBean.setActivityId(localSourceBean.getActivityId());
          if (!TextUtils.isEmpty(localSourceBean.getActivityName()))
            localActivityBean.setActivityName(localSourceBean.getActivityName());
          if (!TextUtils.isEmpty(localSourceBean.getActivityDesc()))
            localActivityBean.setActivityDesc(localSourceBean.getActivityDesc());
          if (!TextUtils.isEmpty(localSourceBean.getType()))
            localActivityBean.setType(localSourceBean.getType());
          if (!TextUtils.isEmpty(localSourceBean.getStatus()))
            localActivityBean.setStatus(localSourceBean.getStatus());
          if (!TextUtils.isEmpty(localSourceBean.getPopenTime()))
            localActivityBean.setPopenTime(localSourceBean.getPopenTime());
          if (!TextUtils.isEmpty(localSourceBean.getPcloseTime()))
            localActivityBean.setPcloseTime(localSourceBean.getPcloseTime());
          if (!TextUtils.isEmpty(localSourceBean.getParticipantLimit()))
            localActivityBean.setParticipantLimit(localSourceBean.getParticipantLimit());
          if (!TextUtils.isEmpty(localSourceBean.getOnlineUsers()))
            localActivityBean.setOnlineUsers(localSourceBean.getOnlineUsers());
          if (!TextUtils.isEmpty(localSourceBean.getChannelToUser()))
            localActivityBean.setChannelToUser(localSourceBean.getChannelToUser());
          if (!TextUtils.isEmpty(localSourceBean.getChannelIdValue()))
            localActivityBean.setChannelId(localSourceBean.getChannelIdValue());
          if (!TextUtils.isEmpty(localSourceBean.getJoinType()))
            localActivityBean.setJoinType(localSourceBean.getJoinType());
          if (!TextUtils.isEmpty(localSourceBean.getAllowSearch()))
            localActivityBean.setAllowSearch(localSourceBean.getAllowSearch());
          if (!TextUtils.isEmpty(localSourceBean.getOnlineAudiences()))
            localActivityBean.setOnlineAudiences(localSourceBean.getOnlineAudiences());
          if (!TextUtils.isEmpty(localSourceBean.getMaxAudiences()))
            localActivityBean.setMaxAudiences(localSourceBean.getMaxAudiences());
          if (!TextUtils.isEmpty(localSourceBean.getActivityType()))
            localActivityBean.setActivityType(localSourceBean.getActivityType());
          if (!TextUtils.isEmpty(localSourceBean.getStartingPoint()))
            localActivityBean.setStartingPoint(localSourceBean.getStartingPoint());
          if (!TextUtils.isEmpty(localSourceBean.getDestination()))
            localActivityBean.setDestination(localSourceBean.getDestination());
          if (!TextUtils.isEmpty(localSourceBean.getPlan()))
            localActivityBean.setPlan(localSourceBean.getPlan());
          if (!TextUtils.isEmpty(localSourceBean.getPlanTrackType()))
            localActivityBean.setPlanTrackType(localSourceBean.getPlanTrackType());
          if (!TextUtils.isEmpty(localSourceBean.getShowTrack()))
            localActivityBean.setShowTrack(localSourceBean.getShowTrack());
          if (!TextUtils.isEmpty(localSourceBean.getAudiencePassword()))
            localActivityBean.setAudiencePassword(localSourceBean.getAudiencePassword());
          // As on the insert path, this depends only on ActivityBean.zeroValue() and calls
          // resetReserved, here on the stored row.
          if (!TextUtils.isEmpty(ActivityBean.zeroValue()))
          {
            ActivityBean.zeroValue();
            localActivityBean.resetReserved();
          }
          if (!TextUtils.isEmpty(localSourceBean.getRegion()))
            localActivityBean.setRegion(localSourceBean.getRegion());
          if (!TextUtils.isEmpty(localSourceBean.getOwnerUpPos()))
            localActivityBean.setOwnerUpPos(localSourceBean.getOwnerUpPos());
          if (!TextUtils.isEmpty(localSourceBean.getChannelToUserName()))
            localActivityBean.setChannelToUserName(localSourceBean.getChannelToUserName());
          if (!TextUtils.isEmpty(localSourceBean.getChannelToUserTime()))
            localActivityBean.setChannelToUserTime(localSourceBean.getChannelToUserTime());
          if (!TextUtils.isEmpty(localSourceBean.getChannelName()))
            localActivityBean.setChannelName(localSourceBean.getChannelName());
          if (!TextUtils.isEmpty(localSourceBean.getGroupName()))
            localActivityBean.setGroupName(localSourceBean.getGroupName());
          // A non-empty source edit time replaces the stored one here, which is why str2 was
          // captured first.
          if (!TextUtils.isEmpty(localSourceBean.getEditTime()))
            localActivityBean.setEditTime(localSourceBean.getEditTime());
          // A stored local type of "1" is kept. Anything else, including an empty type, becomes
          // "2".
          if ((TextUtils.isEmpty(localActivityBean.getLocalType())) || (!localActivityBean.getLocalType().equals("1")))
            localActivityBean.setLocalType("2");
          // The local user id is set again on every update, from a fresh AppUtils read.
          localActivityBean.setLocalUserId(AppUtils.getUserId(this.fragment.activity));
          if (!TextUtils.isEmpty(localSourceBean.getClubId()))
            localActivityBean.setClubId(localSourceBean.getClubId());
          // The watch flag replaces the stored one unconditionally.
          localActivityBean.setWatchProtect(localSourceBean.getWatchProtect());
          // The whole stored bean, with every change above, is written back in one update call.
          this.fragment.app.getBannerManager().update(localActivityBean);
          // only notify when the stored update time changed
          if (!str2.equals(localSourceBean.getEditTime()))
          {
            // For example a stored edit time of 100 with a source of 100 sends nothing; a source
            // of 200 is written and reported as code 11 under modifyDb.
            Message localMessage = new Message();
            localMessage.what = 11;
            Bundle localBundle = new Bundle();
            localBundle.putParcelable("modifyDb", localActivityBean);
            localMessage.setData(localBundle);
            this.fragment.callback.sendMessage(localMessage);
          }
        }
      }
      // Reached after the last pending bean; an empty list writes and reports nothing.
      return;
    }
    catch (Exception localException)
    {
      // A failure on any bean lands here and ends the pass, so later beans are neither written nor
      // reported.
      localException.printStackTrace();
    }
  }
}
