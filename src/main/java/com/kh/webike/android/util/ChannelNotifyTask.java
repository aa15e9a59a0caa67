/*
 * Routes one received channel message: if the current user's activity list already holds its
 * activity, the message is saved through AppUtils.saveReceivedMessage with the given status;
 * otherwise AppUtils.fetchActivityInfo is called with the flag true. Any exception is printed and
 * swallowed.
 */
package com.kh.webike.android.util;

import android.content.Context;

import com.kh.webike.android.SitApplication;
import com.kh.webike.android.bean.ActivityBean;
import com.kh.webike.android.bean.ChannelMessageBean;

final class ChannelNotifyTask implements Runnable {

    private final Context context;
    private final ChannelMessageBean message;
    private final String status;

    ChannelNotifyTask(final Context c, final ChannelMessageBean m, final String status) {
        this.context = c;
        this.message = m;
        this.status = status;
    }

    @Override
    public void run() {
        try {
            // shouldNotify only mirrors whether the activity was found, so exactly one of the two
            // AppUtils calls runs.
            boolean shouldNotify = false;
            final ActivityBean activityBean = ((SitApplication) context.getApplicationContext())
                    .getBannerManager().findByActivityAndUser(String.valueOf(message.getActivityId()),
                            AppUtils.getUserId(context));
            if (activityBean != null) {
                AppUtils.saveReceivedMessage(context, message, status);
                shouldNotify = true;
            }
            if (!shouldNotify) {
                AppUtils.fetchActivityInfo(context, message, status, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
