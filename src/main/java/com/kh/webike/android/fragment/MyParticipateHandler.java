/*
 * Applies loaded results on the UI thread to an ActivityMyParticipateFragment reached through a
 * WeakReference. Message 1 collects a loaded page into pendingBeans and then either requests the
 * next page or starts the refresh task. Message 2 adds the loaded activity views and advances or
 * resets pageIndex. Messages 10 and 11 append or update a single item taken from a Bundle, and -1
 * and -2 close the progress dialog.
 */
package com.kh.webike.android.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.kh.webike.android.bean.ActivityBean;
import com.kh.webike.android.util.DialogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * 実装内容: ページを更新する<br>
 */
final class MyParticipateHandler extends Handler
{
    /**Fragment情報*/
    WeakReference fragmentRef = null;
    /**Fragment設定*/
    MyParticipateHandler(ActivityMyParticipateFragment argFragment)
    {
        // Only a weak reference is held, so a message still in the queue does not keep the
        // fragment from being collected.
        fragmentRef = new WeakReference(argFragment);
    }
    @Override
    public final void handleMessage(final Message msg)
    {
        ActivityMyParticipateFragment fragment = (ActivityMyParticipateFragment) fragmentRef.get();
        super.handleMessage(msg);
        // Null means the fragment has been collected; the message is then dropped with no effect.
        if (fragment == null)
        {
            return;
        }
        switch (msg.what)
        {
            case 1:
                /*
                 * 加载频道信息成功
                 */
                if (null != fragment.channelInfo)
                {
                    // Created on first use so the addAll calls below always have a list to append
                    // to.
                    if (fragment.pendingBeans == null)
                    {
                        fragment.pendingBeans = new ArrayList();
                    }
                    fragment.activityList = fragment.channelInfo.getChannelItems();
                    if (fragment.activityList != null
                            && fragment.activityList.size() > 0)
                    {
                        // A positive lastKeyword means more pages follow: this page is appended
                        // and the next request starts after its last activity id. For example, a
                        // page ending in id "57" calls requestList("57", pageSize). lastKeyword
                        // must hold integer text, since parseInt throws on anything else.
                        if (fragment.lastKeyword != null
                                && Integer.parseInt(fragment.lastKeyword) > 0)
                        {
                           fragment.pendingBeans.addAll(fragment.activityList);
                           fragment.keyword =
                                   ((ActivityBean) fragment.activityList.get(fragment.activityList.size() - 1)).getActivityId();
                           fragment.requestList(fragment.keyword, fragment.pageSize);
                        }
                        else
                        {
                            if (fragment.pendingBeans.size() == 0)
                            {
                                // When nothing has been collected yet, the page list is taken as
                                // is rather than copied, so pendingBeans and activityList then
                                // refer to the same list.
                                fragment.pendingBeans = fragment.activityList;
                            }
                            else
                            {
                                fragment.pendingBeans.addAll(fragment.activityList);
                            }
                            //数据已完全获取；
                            fragment.startRefreshTask();
                        }
                    }
                    else
                    {
                        // An empty page only closes the dialog; the refresh task is not started.
                        DialogUtils.dismissProgressDialog();
                    }
                }
                // Cleared after every message 1 so the same result is never processed twice.
                fragment.channelInfo = null;
                break;

            case -1:
                //加载频道信息失败
                DialogUtils.dismissProgressDialog();
                if (null != fragment.channelInfo)
                {
                    String result = fragment.channelInfo.getChannelName();
                    if (!TextUtils.isEmpty(result) && !"0".equals(result) && !"2".equals(result)
                            && !"3".equals(result) && !"4".equals(result))
                    {
                        "5".equals(result);
                    }
                }
                // Cleared, as for message 1, so a later message cannot reuse this result.
                fragment.channelInfo = null;
                break;
            case 2:
                DialogUtils.dismissProgressDialog();
                if (null != fragment.activityBeans)
                {
                    fragment.addActivityViews(fragment.activityBeans);
                }
                // The check comes before the increment. With pageTotal 3, the messages at index 0
                // to 3 advance it, and at index 4 it resets to 0 and marks that no more pages follow.
                if (fragment.pageIndex  > fragment.pageTotal)
                {
                    fragment.pageIndex = 0;
                    //没有更多数据可加载
                    fragment.markNoMore();
                }
                else
                {
                    fragment.pageIndex++;
                }
                // Cleared so the next message 2 only draws beans loaded after this one.
                fragment.activityBeans = null;
                break;
            case -2:
                DialogUtils.dismissProgressDialog();
                break;
            case 10:
                //插入数据；
                Bundle insertData = msg.getData();
                if (insertData != null && insertData.getParcelable("insertDb") != null)
                {
                    // Reads the "insertDb" key that ChannelActivitySyncRunnable fills when it
                    // sends what 10.
                    fragment.appendActivityView((ActivityBean) insertData.getParcelable("insertDb"));
                }
                break;
            case 11:
                //修改数据；
                Bundle modifyData = msg.getData();
                if (modifyData != null && modifyData.getParcelable("modifyDb") != null)
                {
                    // Always passes -1 here, whereas MyParticipateReceiver passes 0 when the
                    // stored bean has a non-zero message count.
                    fragment.updateItemView((ActivityBean) modifyData.getParcelable("modifyDb"), -1);
                }
                break;
            default:
                break;
        }
    }

}
