/*
 * Requests the adapter view's activity info (type "2") and, on result "1", turns the returned
 * "requestContent" bytes into a cached rounded thumbnail. The decoded image is also written to
 * <filesDir>/DIRECT_ACTIVITY_IMAGE_PATH/<activityId>.jpg, the same path DetailMessageHandler and
 * ImageDeleteTask use. The outcome goes to the view's clickListener handler as 1 or -1.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.kh.webike.android.StoragePaths;
import com.kh.webike.android.message.MessageApi;
import com.kh.webike.android.util.BitmapCache;
import com.kh.webike.android.util.BitmapUtils;
import com.kh.webike.android.util.DensityUtil;
import com.kh.webike.android.util.FileUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

final class ChannelAvatarTask implements Runnable {
    final ActivityAllFromChannelAdapterView outerView;
    ChannelAvatarTask(ActivityAllFromChannelAdapterView view0) {
        outerView = view0;
    }

    @Override
    public final void run() {
        try {
            Map localItem = MessageApi.buildActivityInfo(outerView.activity, outerView.activityBean.getActivityId(), "2", 30000);
            // Stays null when the request returns no map; TextUtils.isEmpty(null) is true, so that
            // case posts -1.
            String result = null;
            if (localItem != null) {
                result = String.valueOf(localItem.get("result"));
            }
            if (!TextUtils.isEmpty(result)) {
                if ("1".equals(result)) {
                    try {
                        BitmapCache cache = outerView.imageLoader;
                        // The cache key is the activity id followed by "cutW144H144Round"; for
                        // example, id 57 gives "57cutW144H144Round". A cache hit skips decoding
                        // and saving entirely.
                        if (BitmapCache.getBitmap(new StringBuilder(String.valueOf(outerView.activityBean.getActivityId())).append("cutW144H144Round").toString()) == null) {
                            Activity activity = outerView.activity;
                            byte[] imageBytes = (byte[]) localItem.get("requestContent");
                            outerView.activityBean.getActivityId();
                            Bitmap logo = BitmapUtils.decodeScaledBytes(activity, imageBytes);
                            if (logo != null) {
                                File file = new File(new StringBuilder(String.valueOf(outerView.activity.getFilesDir().getAbsolutePath())).append(File.separator).append(StoragePaths.DIRECT_ACTIVITY_IMAGE_PATH).toString());
                                if (!file.exists()) {
                                    file.mkdirs();
                                }
                                File savedFile = new File(new StringBuilder(String.valueOf(file.getAbsolutePath())).append(File.separator).append(outerView.activityBean.getActivityId()).append(".jpg").toString());
                                // An existing file is kept as it is, so a newer image from the
                                // server does not overwrite it here.
                                if (!savedFile.exists()) {
                                    FileUtils.saveBitmap(savedFile, logo, "jpg");
                                }
                                // The 144 size is first converted to device pixels. Corners are
                                // then rounded with radius 20, and the result is cached under the
                                // same key checked above.
                                Bitmap ss = BitmapUtils.scaleToSize(logo, DensityUtil.scaleToDevice(outerView.activity, 144), DensityUtil.scaleToDevice(outerView.activity, 144));
                                Bitmap ssRound = BitmapUtils.toRoundedCorners(ss, 20.0f);
                                BitmapCache roundCache = outerView.imageLoader;
                                BitmapCache.putBitmap(new StringBuilder(String.valueOf(outerView.activityBean.getActivityId())).append("cutW144H144Round").toString(), ssRound);
                            }
                        }
                    } catch (Exception e) {
                        // Image errors are swallowed here, so a successful request still posts 1
                        // below.
                        e.printStackTrace();
                    }
                    outerView.clickListener.sendEmptyMessage(1);
                } else {
                    outerView.clickListener.sendEmptyMessage(-1);
                }
            } else {
                outerView.clickListener.sendEmptyMessage(-1);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Map localItem = new HashMap();
            localItem.put("result", "-1");
            localItem.put("message", "msg_activityinfo");
            outerView.clickListener.sendEmptyMessage(-1);
        }
    }
}
