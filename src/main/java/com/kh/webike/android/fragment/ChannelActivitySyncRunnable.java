/*
 * Merges each activity in fragment.cachedList into the local store for the current user on a
 * worker thread. For every item, existsWithType with type 3 picks the branch. If a record exists,
 * each non-empty field of the cached bean is copied onto the stored record, which is then updated.
 * Otherwise a new bean is filled the same way and inserted. After each write a message goes to
 * fragment.refreshListener with the bean in a Bundle: what 11 under "modifyDb" for an update whose
 * edit time changed, and what 10 under "insertDb" for every insert. An exception ends the loop,
 * and items already written stay written.
 */
package com.kh.webike.android.fragment;

import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.kh.webike.android.bean.ActivityBean;
import com.kh.webike.android.util.AppUtils;

/**
 * Function：异步同步更新DB<br>
 * Notice: 本地已存在的活动更新对应值，修改时间不一致时通知刷新；不存在的则插入<br>
 */
final class ChannelActivitySyncRunnable implements Runnable
{
    /**
     * 默认的构造函数
     * @param channelMain2Fragment 主界面
     */
    ChannelActivitySyncRunnable(ChannelMain2Fragment channelMain2Fragment)
    {
        // Kept for the whole run; cachedList, app, activity and refreshListener are all reached
        // through this reference.
        fragment = channelMain2Fragment;
    }

    @Override
    public final void run()
    {
        try
        {

            // Looked up once and passed to both the existence test and the fetch; the later
            // setLocalUserId calls look the user id up again.
            String memberId = AppUtils.getUserId(fragment.activity);
            // The bound is re-read from cachedList on each pass, and items are processed in list
            // order.
            for(int i = 0; i < fragment.cachedList.size(); ++i)
            {
                // This test alone decides update versus insert: it passes type 3, while the fetch
                // below passes only the activity id and member id.
                if (fragment.app.getBannerManager().existsWithType(((ActivityBean) fragment.cachedList.get(i)).getActivityId(),
                        memberId, 3))
                {
                    ActivityBean activityBean = fragment.app.getBannerManager().findByActivityAndUser(
                            ((ActivityBean) fragment.cachedList.get(i)).getActivityId(), memberId);
                    // Starts as "" so the equals call near the end has a non-null receiver even
                    // when the fetch returns no record.
                    String editTime = "";
                    ActivityBean newBean = ((ActivityBean) fragment.cachedList.get(i));
                    if (activityBean != null)
                    {
                        editTime = activityBean.getEditTime();
                    }
                    // Each field is copied only when the cached value is non-empty
                    // (TextUtils.isEmpty treats null and "" alike). A blank incoming field
                    // therefore keeps the stored value instead of wiping it.
                    if (!TextUtils.isEmpty(newBean.getActivityId()))
                    {
                        activityBean.setActivityId(newBean.getActivityId());
                    }
                    if (!TextUtils.isEmpty(newBean.getActivityName()))
                    {
                        activityBean.setActivityName(newBean.getActivityName());
                    }
                    if (!TextUtils.isEmpty(newBean.getActivityDesc()))
                    {
                        activityBean.setActivityDesc(newBean.getActivityDesc());
                    }
                    if (!TextUtils.isEmpty(newBean.getType()))
                    {
                        activityBean.setType(newBean.getType());
                    }
                    if (!TextUtils.isEmpty(newBean.getStatus()))
                    {
                        activityBean.setStatus(newBean.getStatus());
                    }
                    if (!TextUtils.isEmpty(newBean.getPopenTime()))
                    {
                        activityBean.setPopenTime(newBean.getPopenTime());
                    }
                    if (!TextUtils.isEmpty(newBean.getPcloseTime()))
                    {
                        activityBean.setPcloseTime(newBean.getPcloseTime());
                    }
                    if (!TextUtils.isEmpty(newBean.getParticipantLimit()))
                    {
                        activityBean.setParticipantLimit(newBean.getParticipantLimit());
                    }
                    if (!TextUtils.isEmpty(newBean.getOnlineUsers()))
                    {
                        activityBean.setOnlineUsers(newBean.getOnlineUsers());
                    }
                    if (!TextUtils.isEmpty(newBean.getChannelToUser()))
                    {
                        activityBean.setChannelToUser(newBean.getChannelToUser());
                    }
                    // The cached bean's channel is read through getChannelIdValue and written back
                    // through setChannelId.
                    if (!TextUtils.isEmpty(newBean.getChannelIdValue()))
                    {
                        activityBean.setChannelId(newBean.getChannelIdValue());
                    }
                    if (!TextUtils.isEmpty(newBean.getJoinType()))
                    {
                        activityBean.setJoinType(newBean.getJoinType());
                    }
                    if (!TextUtils.isEmpty(newBean.getAllowSearch()))
                    {
                        activityBean.setAllowSearch(newBean.getAllowSearch());
                    }
                    if (!TextUtils.isEmpty(newBean.getOnlineAudiences()))
                    {
                        activityBean.setOnlineAudiences(newBean.getOnlineAudiences());
                    }
                    if (!TextUtils.isEmpty(newBean.getMaxAudiences()))
                    {
                        activityBean.setMaxAudiences(newBean.getMaxAudiences());
                    }
                    if (!TextUtils.isEmpty(newBean.getActivityType()))
                    {
                        activityBean.setActivityType(newBean.getActivityType());
                    }
                    if (!TextUtils.isEmpty(newBean.getStartingPoint()))
                    {
                        activityBean.setStartingPoint(newBean.getStartingPoint());
                    }
                    if (!TextUtils.isEmpty(newBean.getDestination()))
                    {
                        activityBean.setDestination(newBean.getDestination());
                    }
                    if (!TextUtils.isEmpty(newBean.getPlan()))
                    {
                        activityBean.setPlan(newBean.getPlan());
                    }
                    if (!TextUtils.isEmpty(newBean.getPlanTrackType()))
                    {
                        activityBean.setPlanTrackType(newBean.getPlanTrackType());
                    }
                    if (!TextUtils.isEmpty(newBean.getShowTrack()))
                    {
                        activityBean.setShowTrack(newBean.getShowTrack());
                    }
                    // Copied under the same rule as the other text fields, so an empty incoming
                    // password leaves the stored one unchanged.
                    if (!TextUtils.isEmpty(newBean.getAudiencePassword()))
                    {
                        activityBean.setAudiencePassword(newBean.getAudiencePassword());
                    }
                    // Unlike its neighbours, this step reads nothing from newBean: resetReserved
                    // runs whenever ActivityBean.zeroValue() returns non-empty text, and the
                    // result of the second zeroValue call is discarded.
                    if (!TextUtils.isEmpty(ActivityBean.zeroValue()))
                    {
                        ActivityBean.zeroValue();
                        activityBean.resetReserved();
                    }
                    if (!TextUtils.isEmpty(newBean.getRegion()))
                    {
                        activityBean.setRegion(newBean.getRegion());
                    }
                    if (!TextUtils.isEmpty(newBean.getOwnerUpPos()))
                    {
                        activityBean.setOwnerUpPos(newBean.getOwnerUpPos());
                    }
                    if (!TextUtils.isEmpty(newBean.getChannelToUserName()))
                    {
                        activityBean.setChannelToUserName(newBean.getChannelToUserName());
                    }
                    if (!TextUtils.isEmpty(newBean.getChannelToUserTime()))
                    {
                        activityBean.setChannelToUserTime(newBean.getChannelToUserTime());
                    }
                    if (!TextUtils.isEmpty(newBean.getChannelName()))
                    {
                        activityBean.setChannelName(newBean.getChannelName());
                    }
                    if (!TextUtils.isEmpty(newBean.getGroupName()))
                    {
                        activityBean.setGroupName(newBean.getGroupName());
                    }
                    // editTime was captured from the stored record before any copying, so the
                    // check further down compares the pre-merge stored time with the incoming one,
                    // not with this newly written value.
                    if (!TextUtils.isEmpty(newBean.getEditTime()))
                    {
                        activityBean.setEditTime(newBean.getEditTime());
                    }
                    // Local type and local user id are always overwritten, whatever the cached
                    // bean holds, so the row is tied to the signed-in user.
                    activityBean.setLocalType("1");
                    activityBean.setLocalUserId(AppUtils.getUserId(fragment.activity));

                    if (!TextUtils.isEmpty(newBean.getClubId()))
                    {
                        activityBean.setClubId(newBean.getClubId());
                    }
                    // Copied with no emptiness check, so the cached watch-protect value always
                    // replaces the stored one.
                    activityBean.setWatchProtect(newBean.getWatchProtect());
                    // The merged record is written before the message is built, so the message
                    // carries the bean as it was saved.
                    fragment.app.getBannerManager().update(activityBean);
                    // Example: stored "A" with cached "A" sends nothing. No stored record ("")
                    // with cached "A" sends message 11. Stored "A" with a blank cached time also
                    // sends it, because "A" differs from the blank value even though the stored
                    // time was not overwritten.
                    if (!editTime.equals(newBean.getEditTime()))
                    {
                        //告诉hander，去修改数据；
                        Message msg = new Message();
                        msg.what = 11;
                        Bundle data = new Bundle();
                        // The bean travels as a Parcelable under the "modifyDb" key;
                        // MyParticipateHandler's case 11 reads this same key.
                        data.putParcelable("modifyDb", activityBean);
                        msg.setData(data);
                        fragment.refreshListener.sendMessage(msg);
                    }
                }
                else
                {
                    //本地不存在，需要插入对应的数据
                    ActivityBean activityBean = new ActivityBean();
                    // Fields that are blank in the cached bean stay at whatever the new
                    // ActivityBean holds by default, because each copy below is skipped for empty
                    // values.
                    ActivityBean newBean = ((ActivityBean) fragment.cachedList.get(i));
                    // The copying below repeats the update branch field for field, so a field
                    // added to one branch must also be added to the other.
                    if (!TextUtils.isEmpty(newBean.getActivityId()))
                    {
                        activityBean.setActivityId(newBean.getActivityId());
                    }
                    if (!TextUtils.isEmpty(newBean.getActivityName()))
                    {
                        activityBean.setActivityName(newBean.getActivityName());
                    }
                    if (!TextUtils.isEmpty(newBean.getActivityDesc()))
                    {
                        activityBean.setActivityDesc(newBean.getActivityDesc());
                    }
                    if (!TextUtils.isEmpty(newBean.getType()))
                    {
                        activityBean.setType(newBean.getType());
                    }
                    if (!TextUtils.isEmpty(newBean.getStatus()))
                    {
                        activityBean.setStatus(newBean.getStatus());
                    }
                    if (!TextUtils.isEmpty(newBean.getPopenTime()))
                    {
                        activityBean.setPopenTime(newBean.getPopenTime());
                    }
                    if (!TextUtils.isEmpty(newBean.getPcloseTime()))
                    {
                        activityBean.setPcloseTime(newBean.getPcloseTime());
                    }
                    if (!TextUtils.isEmpty(newBean.getParticipantLimit()))
                    {
                        activityBean.setParticipantLimit(newBean.getParticipantLimit());
                    }
                    if (!TextUtils.isEmpty(newBean.getOnlineUsers()))
                    {
                        activityBean.setOnlineUsers(newBean.getOnlineUsers());
                    }
                    if (!TextUtils.isEmpty(newBean.getChannelToUser()))
                    {
                        activityBean.setChannelToUser(newBean.getChannelToUser());
                    }
                    if (!TextUtils.isEmpty(newBean.getChannelIdValue()))
                    {
                        activityBean.setChannelId(newBean.getChannelIdValue());
                    }
                    if (!TextUtils.isEmpty(newBean.getJoinType()))
                    {
                        activityBean.setJoinType(newBean.getJoinType());
                    }
                    if (!TextUtils.isEmpty(newBean.getAllowSearch()))
                    {
                        activityBean.setAllowSearch(newBean.getAllowSearch());
                    }
                    if (!TextUtils.isEmpty(newBean.getOnlineAudiences()))
                    {
                        activityBean.setOnlineAudiences(newBean.getOnlineAudiences());
                    }
                    if (!TextUtils.isEmpty(newBean.getMaxAudiences()))
                    {
                        activityBean.setMaxAudiences(newBean.getMaxAudiences());
                    }
                    if (!TextUtils.isEmpty(newBean.getActivityType()))
                    {
                        activityBean.setActivityType(newBean.getActivityType());
                    }
                    if (!TextUtils.isEmpty(newBean.getStartingPoint()))
                    {
                        activityBean.setStartingPoint(newBean.getStartingPoint());
                    }
                    if (!TextUtils.isEmpty(newBean.getDestination()))
                    {
                        activityBean.setDestination(newBean.getDestination());
                    }
                    if (!TextUtils.isEmpty(newBean.getPlan()))
                    {
                        activityBean.setPlan(newBean.getPlan());
                    }
                    if (!TextUtils.isEmpty(newBean.getPlanTrackType()))
                    {
                        activityBean.setPlanTrackType(newBean.getPlanTrackType());
                    }
                    if (!TextUtils.isEmpty(newBean.getShowTrack()))
                    {
                        activityBean.setShowTrack(newBean.getShowTrack());
                    }
                    if (!TextUtils.isEmpty(newBean.getAudiencePassword()))
                    {
                        activityBean.setAudiencePassword(newBean.getAudiencePassword());
                    }
                    // As in the update branch, this reset depends only on
                    // ActivityBean.zeroValue(), not on any field of newBean.
                    if (!TextUtils.isEmpty(ActivityBean.zeroValue()))
                    {
                        ActivityBean.zeroValue();
                        activityBean.resetReserved();
                    }
                    if (!TextUtils.isEmpty(newBean.getRegion()))
                    {
                        activityBean.setRegion(newBean.getRegion());
                    }
                    if (!TextUtils.isEmpty(newBean.getOwnerUpPos()))
                    {
                        activityBean.setOwnerUpPos(newBean.getOwnerUpPos());
                    }
                    if (!TextUtils.isEmpty(newBean.getChannelToUserName()))
                    {
                        activityBean.setChannelToUserName(newBean.getChannelToUserName());
                    }
                    if (!TextUtils.isEmpty(newBean.getChannelToUserTime()))
                    {
                        activityBean.setChannelToUserTime(newBean.getChannelToUserTime());
                    }
                    if (!TextUtils.isEmpty(newBean.getChannelName()))
                    {
                        activityBean.setChannelName(newBean.getChannelName());
                    }
                    if (!TextUtils.isEmpty(newBean.getGroupName()))
                    {
                        activityBean.setGroupName(newBean.getGroupName());
                    }
                    if (!TextUtils.isEmpty(newBean.getEditTime()))
                    {
                        activityBean.setEditTime(newBean.getEditTime());
                    }
                    // Local type and user id are forced here exactly as in the update branch.
                    activityBean.setLocalType("1");
                    activityBean.setLocalUserId(AppUtils.getUserId(fragment.activity));

                    if (!TextUtils.isEmpty(newBean.getClubId()))
                    {
                        activityBean.setClubId(newBean.getClubId());
                    }
                    activityBean.setWatchProtect(newBean.getWatchProtect());
                    // Every insert is followed by message 10, with no edit-time test, since there
                    // is no earlier record to compare against.
                    fragment.app.getBannerManager().insert(activityBean);
                    //告诉hander，去插入数据；
                    Message msg = new Message();
                    msg.what = 10;
                    Bundle data = new Bundle();
                    // MyParticipateHandler's case 10 reads the bean back from this "insertDb" key.
                    data.putParcelable("insertDb", activityBean);
                    msg.setData(data);
                    fragment.refreshListener.sendMessage(msg);
                }
            }

        }
        catch(Exception e)
        {
            // The exception is only printed: no failure message is sent, and items after the
            // failing one are not processed on this run.
            e.printStackTrace();
        }
    }

    /** 主界面  */
    final ChannelMain2Fragment fragment;
}
