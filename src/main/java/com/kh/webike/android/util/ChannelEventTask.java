/*
 * Handles one activity event from a channel message, given a numeric code, and records it in the
 * app's message and activity stores. When the current user's activity list holds the message's
 * activity, only codes 303, 304 and 305 are processed: user info is fetched or looked up, a text
 * is built, the message is inserted or refreshed, the activity's unread count and sort are raised
 * and a MESSAGE broadcast is sent. Otherwise codes 311 and 310 rewrite the activity's latest chat
 * message from this event, and 310 also requests activity info and marks its broadcast for
 * refresh.
 */
package com.kh.webike.android.util;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.kh.webike.android.SitApplication;
import com.kh.webike.android.bean.ActivityBean;
import com.kh.webike.android.bean.ChannelMessageBean;
import com.kh.webike.android.bean.ChannelUserBean;

import java.io.File;

final class ChannelEventTask implements Runnable {

    private final ChannelMessageBean message;
    private final Context context;
    /**
     * Event code chosen by the caller; the branches below act on 303, 304, 305, 310 and 311 and
     * ignore every other value.
     */
    private final int code;

    ChannelEventTask(final ChannelMessageBean message, final Context c,
            final int code) {
        this.message = message;
        this.context = c;
        this.code = code;
    }

    @Override
    public void run() {
        try {
            // The ids become strings here and are parsed back with Integer.parseInt later; a parse
            // failure lands in the outer catch and drops the event.
            final String activityId = String.valueOf(message.getActivityId());
            final String userIds = String.valueOf(message.getUserId());
            final String times = message.getMsgTime();
            final String msgIds = String.valueOf(message.getMsgId());
            final String recipientId = String.valueOf(message.getRecipientId());
            final ChannelMessageBean bean = new ChannelMessageBean();

            // isCur is true when the banner store has this activity for the current user, which
            // decides the branch taken below.
            boolean isCur;
            final ActivityBean activityBean = ((SitApplication) context
                    .getApplicationContext()).getBannerManager().findByActivityAndUser(activityId,
                    AppUtils.getUserId(context));
            if (activityBean != null) {
                isCur = true;
            } else {
                isCur = false;
            }

            // For a known activity, any code other than 303, 304 and 305 is dropped here.
            if (isCur && code != 303 && code != 304 && code != 305) {
                return;
            }

            if (isCur) {
                bean.setActivityId(Integer.parseInt(activityId));
                bean.setType(code);
                bean.setUserId(Integer.parseInt(userIds));
                bean.setMsgTime(times);
                bean.setMsgId(Integer.parseInt(msgIds));
                bean.setRecipientId(Integer.parseInt(recipientId));

                boolean shouldUpdate = true;
                // A missing user/<userId>.dat file triggers requestUserInfo with "2"; the
                // directory is created first if it does not exist.
                final File file = new File(context.getFilesDir()
                        .getAbsolutePath() + File.separator + "user");
                if (!file.exists()) {
                    file.mkdirs();
                }
                final File userFile = new File(file.getAbsolutePath()
                        + File.separator + userIds + ".dat");
                if (!userFile.exists()) {
                    shouldUpdate = true;
                } else {
                    shouldUpdate = false;
                }
                if (shouldUpdate) {
                    AppUtils.requestUserInfo(
                            context, activityId, bean, "2");
                }

                // A user counted in the photo store supplies the name for the message text;
                // otherwise requestUserInfo is called with "0", and the text below uses whatever
                // name bean holds at that point.
                boolean userExists = true;
                final int count = ((SitApplication) context.getApplicationContext())
                        .getPhotoManager().countByUserId(userIds);
                if (count > 0) {
                    userExists = true;
                } else {
                    userExists = false;
                }
                if (userExists) {
                    final ChannelUserBean userBean = ((SitApplication) context
                            .getApplicationContext()).getPhotoManager().findByUserId(
                            userIds);
                    if (userBean != null) {
                        bean.setUserName(userBean.getUserName());
                    }
                } else {
                    AppUtils.requestUserInfo(
                            context, activityId, bean, "0");
                }

                // 303 builds a joined text and 304 a left text; 305 builds a removed-by-owner
                // text, worded differently when the removed user is the current user.
                if (code == 303) {
                    bean.setMsgTxt(bean.getUserName() + "加入活动");
                } else if (code == 304) {
                    bean.setMsgTxt(bean.getUserName() + "退出活动");
                } else if (code == 305) {
                    if (userIds.equals(AppUtils.getUserId(context))) {
                        bean.setMsgTxt("您已经被活动所有者踢出活动");
                    } else {
                        bean.setMsgTxt("用户" + bean.getUserName() + "被活动所有者踢出活动");
                    }
                }

                bean.setStatus(1);

                // Deduplicates by message id: an id not yet stored is inserted, a stored one is
                // refreshed instead of being inserted twice.
                final boolean isExists = ((SitApplication) context
                        .getApplicationContext()).getMessageManager().existsMsgId(
                        Integer.parseInt(msgIds));
                if (!isExists) {
                    ((SitApplication) context.getApplicationContext())
                            .getMessageManager().insert(bean);
                } else {
                    ((SitApplication) context.getApplicationContext())
                            .getMessageManager().refreshMessage(msgIds);
                }

                // 更新未读消息数量
                final ActivityBean activityBean1 = ((SitApplication) context
                        .getApplicationContext()).getBannerManager().findByActivityAndUser(
                        String.valueOf(bean.getActivityId()),
                        AppUtils.getUserId(context));
                // Raises the unread count by one and sets sort to one above the user's current
                // highest sort value before saving the activity.
                if (activityBean1 != null) {
                    activityBean1
                            .setMsgCount(activityBean1.getMsgCount() + 1);
                    activityBean1.setSort(((SitApplication) context
                            .getApplicationContext()).getBannerManager().getTopSort(
                            AppUtils.getUserId(context)) + 1);
                    ((SitApplication) context.getApplicationContext())
                            .getBannerManager().update(activityBean1);
                }

                // Receivers of the MESSAGE action get the message id as an int and the activity id
                // as a string.
                final Intent intent = new Intent("com.kh.webike.android.action.MESSAGE");
                final Bundle viewBundle = new Bundle();
                viewBundle.putInt("msgid", bean.getMsgId());
                viewBundle.putString("activityid", String.valueOf(bean
                        .getActivityId()));
                intent.putExtras(viewBundle);
                context.sendBroadcast(intent);
            } else {
                // For an activity not in the user's list, only codes 311 and 310 do anything.
                if (code == 311) {
                    // findLatestChatMessage runs once to test for a message and again to fetch it;
                    // with none stored the event is ignored.
                    final boolean test = ((SitApplication) context
                            .getApplicationContext()).getMessageManager()
                            .findLatestChatMessage(Integer.parseInt(activityId)) == null ? false : true;
                    if (test) {
                        final ChannelMessageBean t = ((SitApplication) context
                                .getApplicationContext()).getMessageManager()
                                .findLatestChatMessage(Integer.parseInt(activityId));
                        // The latest chat message is overwritten with this event's fields and the
                        // current user's email as the name; inserting after deleteByActivity keeps
                        // it from being caught by that delete.
                        t.setActivityId(Integer.parseInt(activityId));
                        t.setType(code);
                        t.setUserId(Integer.parseInt(userIds));
                        t.setMsgTime(times);
                        t.setMsgId(Integer.parseInt(msgIds));
                        t.setUserName(AppUtils.getUserEmail(context));
                        t.setStatus(1);
                        t.setRecipientId(Integer.parseInt(recipientId));

                        ((SitApplication) context.getApplicationContext())
                                .getMessageManager().deleteByActivity(activityId);

                        ((SitApplication) context.getApplicationContext())
                                .getMessageManager().insert(t);

                        final Intent intent = new Intent("com.kh.webike.android.action.MESSAGE");
                        final Bundle viewBundle = new Bundle();
                        viewBundle.putInt("msgid", t.getMsgId());
                        viewBundle.putString("activityid", String.valueOf(t
                                .getActivityId()));
                        intent.putExtras(viewBundle);
                        context.sendBroadcast(intent);
                    }
                } else if (code == 310) {
                    final boolean test = ((SitApplication) context
                            .getApplicationContext()).getMessageManager()
                            .findLatestChatMessage(Integer.parseInt(activityId)) == null ? false : true;
                    if (test) {
                        final ChannelMessageBean t = ((SitApplication) context
                                .getApplicationContext()).getMessageManager()
                                .findLatestChatMessage(Integer.parseInt(activityId));
                        t.setActivityId(Integer.parseInt(activityId));
                        t.setType(code);
                        t.setUserId(Integer.parseInt(userIds));
                        t.setMsgTime(times);
                        t.setMsgId(Integer.parseInt(msgIds));
                        t.setUserName(AppUtils.getUserEmail(context));
                        t.setStatus(1);
                        t.setRecipientId(Integer.parseInt(recipientId));

                        ((SitApplication) context.getApplicationContext())
                                .getMessageManager().deleteByActivity(activityId);

                        ((SitApplication) context.getApplicationContext())
                                .getMessageManager().insert(t);

                        // Passes the original message and false, where ChannelNotifyTask passes
                        // true for the same call.
                        AppUtils.fetchActivityInfo(context,
                                message, String.valueOf(code), false);

                        final ActivityBean activityBean1 = ((SitApplication) context
                                .getApplicationContext()).getBannerManager()
                                .findByActivityAndUser(String.valueOf(t.getActivityId()),
                                        AppUtils.getUserId(context));
                        if (activityBean1 != null) {
                            // Only the sort is raised here; unlike the 303 to 305 path, the unread
                            // count stays unchanged.
                            activityBean1.setSort(((SitApplication) context
                                    .getApplicationContext()).getBannerManager()
                                    .getTopSort(AppUtils.getUserId(context)) + 1);
                            ((SitApplication) context.getApplicationContext())
                                    .getBannerManager().update(activityBean1);
                        }

                        final Intent intent = new Intent("com.kh.webike.android.action.MESSAGE");
                        final Bundle viewBundle = new Bundle();
                        viewBundle.putInt("msgid", t.getMsgId());
                        viewBundle.putString("activityid", String.valueOf(t
                                .getActivityId()));
                        // The refresh key sets the 310 broadcast apart from the 311 one, which
                        // does not carry it.
                        viewBundle.putString("refresh", "refresh");
                        intent.putExtras(viewBundle);
                        context.sendBroadcast(intent);
                    }
                }
            }
        } catch (Exception e) {
            // Any failure is printed and the event is dropped, possibly after some store writes
            // have already happened.
            e.printStackTrace();
        }
    }

}
