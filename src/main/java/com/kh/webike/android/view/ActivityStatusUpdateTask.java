/*
 * Asks the server to change the status of the bean's activity, sending the user id and token read
 * through AppUtils. It posts 5 on result "1", and -5 on any other result, a null response or an
 * exception. Unlike the info and edit tasks, it never touches activityData.
 */
package com.kh.webike.android.view;

import android.text.TextUtils;

import com.kh.webike.android.message.MessageRequests;
import com.kh.webike.android.util.AppUtils;

import java.util.Map;

final class ActivityStatusUpdateTask implements Runnable {
    final ActivityMyDetailFragmentView outerView;
    ActivityStatusUpdateTask(ActivityMyDetailFragmentView view0) {
        outerView = view0;
    }

    @Override
    public final void run() {
        try {
            Map localItem = MessageRequests.updateActivityStatus("https://www.app-server.example/api/activity", "msg_chgactivitysta", "22", "2.8", "2", AppUtils.getUserId(outerView.activity), AppUtils.getUserToken(outerView.activity), outerView.bean.getActivityId(), "0");
            if (localItem != null) {
                // A missing "result" key becomes the string "null", so it falls through to -5
                // rather than being treated as empty.
                String result = String.valueOf(localItem.get("result"));
                if (!TextUtils.isEmpty(result)) {
                    if (result.equals("1")) {
                        outerView.handler.sendEmptyMessage(5);
                    } else {
                        outerView.handler.sendEmptyMessage(-5);
                    }
                } else {
                    outerView.handler.sendEmptyMessage(-5);
                }
            } else {
                outerView.handler.sendEmptyMessage(-5);
            }
        } catch (Exception e) {
            e.printStackTrace();
            outerView.handler.sendEmptyMessage(-5);
        }
    }
}
