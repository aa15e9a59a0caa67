/*
 * Sends the edited bean through MessageApi.buildEditActivityParams (mode 1) and keeps the response
 * in the shared activityData map. It posts 4 on result "1" or -4 otherwise, for
 * DetailMessageHandler to apply or report. On success with imageChanged set, it also deletes the
 * saved <activityId>.jpg logo under DIRECT_ACTIVITY_IMAGE_PATH.
 */
package com.kh.webike.android.view;

import android.text.TextUtils;

import com.kh.webike.android.StoragePaths;
import com.kh.webike.android.message.MessageApi;

import java.io.File;
import java.util.HashMap;

final class ImageDeleteTask implements Runnable {
    final ActivityMyDetailFragmentView outerView;
    ImageDeleteTask(ActivityMyDetailFragmentView view0) {
        outerView = view0;
    }

    @Override
    public final void run() {
        outerView.activityData = null;
        try {
            outerView.activityData = MessageApi.buildEditActivityParams(outerView.activity, outerView.bean, 1);
            // A null map throws here and goes to the catch. A missing key reads as "null" and
            // posts -4.
            String resultCode = String.valueOf(outerView.activityData.get("result"));
            if (!TextUtils.isEmpty(resultCode)) {
                if ("1".equals(resultCode)) {
                    if (outerView.imageChanged) {
                        File savedLogo = new File(new StringBuilder(String.valueOf(outerView.activity.getFilesDir().getAbsolutePath())).append(File.separator).append(StoragePaths.DIRECT_ACTIVITY_IMAGE_PATH).append(File.separator).append(outerView.bean.getActivityId()).append(".jpg").toString());
                        if (savedLogo.exists()) {
                            savedLogo.delete();
                        }
                    }
                    outerView.handler.sendEmptyMessage(4);
                } else {
                    outerView.handler.sendEmptyMessage(-4);
                }
            } else {
                outerView.handler.sendEmptyMessage(-4);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The "-1" result stored here is neither "3" nor "4", so the handler's -4 case shows
            // the modify error dialog.
            outerView.activityData = new HashMap();
            outerView.activityData.put("result", "-1");
            outerView.activityData.put("message", "msg_editactivity");
            outerView.handler.sendEmptyMessage(-4);
        }
    }
}
