/*
 * Downloads the image for the detail view's current activity and caches it as a JPEG under the
 * app's files directory, named by activity id. run() reports to the view's handler. It sends 5
 * once the server answers with result "1". It sends -5 when the response map is null, when the
 * result is not "1", or when anything throws before the image step. Decoding or saving problems
 * inside the image step are only logged and leave the 5 unchanged.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.kh.webike.android.StoragePaths;
import com.kh.webike.android.message.MessageApi;
import com.kh.webike.android.util.BitmapUtils;
import com.kh.webike.android.util.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

final class ImageDownloadTask implements Runnable {
    final ActivityDetailFragmentView2 detailView;

    ImageDownloadTask(ActivityDetailFragmentView2 view) {
        detailView = view;
    }

    public final void run() {

        try {
            // A null activityBean throws here, and the outer catch turns that into message -5.
            Map mapRequest = MessageApi.buildActivityInfo(detailView.activity, detailView.activityBean.getActivityId(),
                    "2", 10000);
            String result = null;
            if (mapRequest != null) {
                // A map without a "result" key gives the string "null" here, which is neither
                // empty nor "1", so it ends in -5.
                result = String.valueOf(mapRequest.get("result"));
            }
            if (!TextUtils.isEmpty(result)) {
                if ("1".equals(result)) {
                    try {
                        Activity activity = detailView.activity;
                        byte[] content = (byte[]) mapRequest.get("requestContent");
                        Bitmap bitmap = BitmapUtils.decodeScaledBytes(activity, content);
                        if (bitmap != null) {
                            File cacheImage = new File(detailView.activity.getFilesDir()
                                    .getAbsoluteFile() + File.separator
                                    + StoragePaths.DIRECT_ACTIVITY_IMAGE_PATH);
                            // mkdirs also creates any missing parent folders of the image
                            // directory.
                            if (!cacheImage.exists()) {
                                cacheImage.mkdirs();
                            }
                            cacheImage = new File(cacheImage.getAbsolutePath()
                                    + File.separator + detailView.activityBean.getActivityId()
                                    + ".jpg");
                            // An existing file for this activity id is left in place, so a later
                            // download does not overwrite the cached image.
                            if (!cacheImage.exists()) {
                                FileUtils.saveBitmap(cacheImage, bitmap, "jpg");
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    detailView.handler.sendEmptyMessage(5);
                } else {
                    detailView.handler.sendEmptyMessage(-5);
                }
            } else {
                detailView.handler.sendEmptyMessage(-5);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Map mapRequest = new HashMap<String, String>();
            mapRequest.put("result", "-1");
            mapRequest.put("message", "msg_activityinfo");
            detailView.handler.sendEmptyMessage(-5);
        }
    }
}
