/*
 * Fetches the activity's details with MessageApi.buildActivityInfo (type "0", 30000 as the last
 * argument) into the shared activityData field. It then tells the detail view's handler the
 * outcome: 1 when result is "1", -1 otherwise.
 */
package com.kh.webike.android.view;

import android.text.TextUtils;

import com.kh.webike.android.message.MessageApi;

import java.util.HashMap;

final class ActivityInfoLoadTask implements Runnable {
    final ActivityMyDetailFragmentView outerView;
    ActivityInfoLoadTask(ActivityMyDetailFragmentView view0) {
        outerView = view0;
    }

    @Override
    public final void run() {
        outerView.activityData = null;
        try {
            outerView.activityData = MessageApi.buildActivityInfo(outerView.activity, outerView.bean.getActivityId(), "0", 30000);
            // String.valueOf turns a missing "result" into the text "null", which is neither empty
            // nor "1", so it posts -1. A null map throws here and lands in the catch.
            String resultCode = String.valueOf(outerView.activityData.get("result"));
            if (!TextUtils.isEmpty(resultCode)) {
                if ("1".equals(resultCode)) {
                    outerView.handler.sendEmptyMessage(1);
                } else {
                    outerView.handler.sendEmptyMessage(-1);
                }
            } else {
                outerView.handler.sendEmptyMessage(-1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Replaces the map with a result "-1" failure record before posting -1. Handler case
            // -1 then drops it.
            outerView.activityData = new HashMap();
            outerView.activityData.put("result", "-1");
            outerView.activityData.put("message", "msg_activityinfo");
            outerView.handler.sendEmptyMessage(-1);
        }
    }
}
