package com.kh.webike.android.view;

import android.text.TextUtils;

import java.util.Map;

import com.kh.webike.android.message.MessageApi;

/**
 * Sends the bean with plan track type "0" (no track file, so the planned track is removed) and posts 10 on result "1", otherwise -10.
 */
final class StatusCheckTask implements Runnable {
    final ActivityMyDetailFragmentView outerView;
    StatusCheckTask(ActivityMyDetailFragmentView view0) {
        outerView = view0;
    }

    @Override
    public final void run() {
        try {
            // Set before the request, so the bean keeps plan track type "0" even when the request fails.
            outerView.bean.setPlanTrackType("0");
            Map result = MessageApi.buildEditActivityParams(outerView.activity, outerView.bean, 3);
            if (result != null) {
                // A missing key becomes the text "null" here, which is not empty and so posts -10.
                String resultCode = String.valueOf(result.get("result"));
                if (!TextUtils.isEmpty(resultCode)) {
                    if ("1".equals(resultCode)) {
                        outerView.handler.sendEmptyMessage(10);
                    } else {
                        outerView.handler.sendEmptyMessage(-10);
                    }
                } else {
                    outerView.handler.sendEmptyMessage(-10);
                }
            } else {
                outerView.handler.sendEmptyMessage(-10);
            }
        } catch (Exception e) {
            e.printStackTrace();
            outerView.handler.sendEmptyMessage(-10);
        }
    }
}
