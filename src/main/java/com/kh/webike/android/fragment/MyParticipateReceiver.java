/*
 * Reacts to activity-change broadcasts for ActivityMyParticipateFragment. With an "activityid"
 * extra, it reloads that activity for the current user and updates its item view; on the type-10
 * tab it may also reload join applies and requests. With a "refresh" extra and operationType
 * "delete", it removes the matching view from searchResultLayout and renumbers the rest. Every
 * broadcast that carries extras ends by updating the notification dot.
 */
package com.kh.webike.android.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.kh.webike.android.bean.ActivityBean;
import com.kh.webike.android.bean.ChannelMessageBean;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.view.ActivityAllFromChannelView;
import com.kh.webike.android.view.ActivitySystemMsgFragmentView;

/**
 * 实现内容: 接收活动变更广播，刷新对应的活动信息及列表<br>
 */
final class MyParticipateReceiver extends BroadcastReceiver
{
    /**
     * 默认构造函数
     * @param activityMyParticipateFragment 上级对象
     */
    MyParticipateReceiver(ActivityMyParticipateFragment activityMyParticipateFragment)
    {
        fragment = activityMyParticipateFragment;
    }
    @Override
    public final void onReceive(Context context, Intent intent)
    {
       Bundle bundle = intent.getExtras();
       // An intent without extras is ignored entirely, including the notification dot update.
       if (bundle != null)
       {
           if (bundle.getString("activityid") != null
                   && !TextUtils.isEmpty(bundle.getString("activityid")))
           {
               ActivityBean activityBean =
                       fragment.app.getBannerManager()
                       .findByActivityAndUser(bundle.getString("activityid"),
                               AppUtils.getUserId(fragment.activity));
               // The item view is touched only for a stored record with a non-empty id; an unknown
               // activity skips this step but still reaches the type check below.
               if (activityBean != null
                       && !TextUtils.isEmpty(activityBean.getActivityId()))
               {
                   // Passes 0 when the stored record has a non-zero message count and -1 when it
                   // has none.
                   if (activityBean.getMsgCount() != 0)
                   {
                       fragment.updateItemView(
                               activityBean, 0);
                   }
                   else
                   {
                       fragment.updateItemView(
                               activityBean, -1);
                   }

               }

               // Reached only when an "activityid" extra is present, and only acts while the
               // fragment's currentType is 10.
               if (fragment.currentType == 10)
               {
                 // The default -1 marks a missing "msgid" extra, and in that case nothing is
                 // reloaded.
                 int msgId = bundle.getInt("msgid", -1);
                   if (msgId != -1)
                   {
                       if (ActivitySystemMsgFragmentView.getInstance() != null)
                       {
                           ChannelMessageBean messageBean =
                                 fragment.app.getMessageManager().findByMsgId(String.valueOf(msgId));
                           if (messageBean != null)
                           {
                               // Only message types 309, 310 and 311 reload both the join applies
                               // and the join requests; any other type changes nothing here.
                               if (messageBean.getType() == 310
                                       || messageBean.getType() == 311
                                       || messageBean.getType() == 309)
                               {
                                   //刷新请求、信息等；
                                   ActivitySystemMsgFragmentView.getInstance()
                                 .loadJoinApplies();
                                   ActivitySystemMsgFragmentView.getInstance()
                                 .loadJoinRequests();
                               }

                           }
                       }

                   }
               }

           }
           // Checked independently of the "activityid" block, so a single broadcast can both
           // update an item and remove a view.
           String searchKeyword =  bundle.getString("refresh");
           if (searchKeyword != null
                   && !TextUtils.isEmpty(searchKeyword))
           {
               String deleteValue = bundle.getString("operationType");
               // Only the operationType value "delete" is handled; any other value leaves the
               // layout unchanged.
               if (!TextUtils.isEmpty(deleteValue) && deleteValue.equals("delete"))
               {
                   ActivityAllFromChannelView view = null;
                   String activityid = bundle.getString("activityid");
                   if (fragment.searchResultLayout.getChildCount() > 0)
                   {
                       // Stops at the first child whose activity id matches; every child is cast
                       // to ActivityAllFromChannelView.
                       for(int i = 0; i < fragment.searchResultLayout.getChildCount(); ++i)
                       {
                           ActivityAllFromChannelView child = (ActivityAllFromChannelView) fragment.searchResultLayout.getChildAt(i);
                           if (activityid.equals(child.getActivityId()))
                           {
                               view = child;
                               break;
                           }
                       }

                       fragment.searchResultLayout.removeView(view);
                       // Positions are renumbered from 0 after the removal so they stay
                       // contiguous; removing the child at position 1 of three leaves the other
                       // two at positions 0 and 1.
                       for(int i = 0; i < fragment.searchResultLayout.getChildCount(); ++i)
                       {
                           view = (ActivityAllFromChannelView) fragment.searchResultLayout.getChildAt(i);
                           view.setPosition(i);
                       }
                   }
               }
           }
           // Runs for every broadcast that has extras, whichever of the branches above applied.
           fragment.updateNotifyDot();
       }
    }

    /** 主界面*/
    final ActivityMyParticipateFragment fragment;

}
