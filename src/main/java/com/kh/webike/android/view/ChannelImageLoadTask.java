/*
 * Loads an activity's logo off the UI thread and shows it in the owner's logoImg. It looks first
 * at the bitmap cached on the owner's activityBean, then at a JPEG named after imageName in the
 * app's files directory. Failing both, it downloads the image through MessageApi and saves it to
 * that directory. onPreExecute clears the owner's dataLoaded flag, and onPostExecute sets it again
 * only when a bitmap came back; with null, the owner's updateLogo is called instead.
 */
package com.kh.webike.android.view;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.kh.webike.android.StoragePaths;
import com.kh.webike.android.message.MessageApi;
import com.kh.webike.android.util.BitmapUtils;
import com.kh.webike.android.util.DensityUtil;
import com.kh.webike.android.util.FileUtils;

import java.io.File;
import java.util.Map;

final class ChannelImageLoadTask extends AsyncTask {

    final ActivityAllFromChannelView2 owner;
    /**
     * File name without its .jpg extension, also passed to the download request; the constructor
     * takes it as method.
     */
    String imageName = null;

    public ChannelImageLoadTask(ActivityAllFromChannelView2 view, String method) {
        owner = view;
        imageName = method;
    }

    @Override
    protected Object doInBackground(Object... arg0) {

        return loadBitmap();
    }

    @Override
    protected void onPreExecute() {

        // Cleared before loading starts, so the owner treats the image as not loaded while this
        // task runs.
        owner.dataLoaded = false;

        super.onPreExecute();
    }

    @Override
    protected void onPostExecute(Object result) {

        Bitmap bitmap = (Bitmap) result;

        if (bitmap != null) {

            owner.dataLoaded = true;

            owner.logoImg.setImageBitmap(bitmap);

        } else {

            owner.dataLoaded = false;

            owner.updateLogo();
        }

        super.onPostExecute(result);
    }

    private Bitmap loadBitmap() {

        Bitmap bitmap = null;

        try {

            bitmap = null;
            File file = new File(this.owner.activity.getFilesDir().getAbsolutePath() + File.separator + StoragePaths.DIRECT_ACTIVITY_IMAGE_PATH + File.separator
                    + this.imageName + ".jpg");

            // A bitmap already on the bean is returned as is and skips disk and network. The
            // local-file branch stores its result back on the bean, but the download branch does
            // not.
            if (this.owner.activityBean.getBitmap() != null) {

                return this.owner.activityBean.getBitmap();
            }

            if (file.exists()) {

                try {

                    bitmap = BitmapUtils.decodeScaledFile(this.owner.activity, file);
                    // Local images are resized from device-scaled 90 by 80, then given rounded
                    // corners of radius 6.
                    bitmap = BitmapUtils.scaleToSize(bitmap, DensityUtil.scaleToDevice(this.owner.activity, 90),
                            DensityUtil.scaleToDevice(this.owner.activity, 80));
                    bitmap = BitmapUtils.toRoundedCorners(bitmap, 6.0F);

                    this.owner.activityBean.setBitmap(bitmap);

                    return bitmap;

                } catch (Exception e) {// 로컬 파일 디코딩 오류

                    e.printStackTrace();

                    // A decode or scale failure returns whatever bitmap was reached so far, which
                    // may be null or not yet resized or rounded.
                    return bitmap;
                }

            } else {// 이미지가 로컬에 없는경우

                final Map params = MessageApi.buildActivityInfo(this.owner.activity, this.imageName, "2", 30000);
                String code = "";

                if (params != null) {

                    // String.valueOf turns a missing result into the text "null", which is not
                    // empty. So only an empty string returns here, and any code other than "1"
                    // falls through to the final return null.
                    code = String.valueOf(params.get("result"));

                    if (TextUtils.isEmpty(code)) {

                        return null;
                    }

                    if ("1".equals(code)) {

                        try {
                            final byte[] data = (byte[]) params.get("requestContent");

                            bitmap = BitmapUtils.decodeScaledBytes(this.owner.activity, data);
                            final File dir = new File(this.owner.activity.getFilesDir().getAbsolutePath() + File.separator + StoragePaths.DIRECT_ACTIVITY_IMAGE_PATH);

                            if (!dir.exists()) {

                                dir.mkdirs();
                            }

                            final File out = new File(dir.getAbsolutePath() + File.separator + this.imageName + ".jpg");

                            // The downloaded, unscaled bitmap is written only when no file of that
                            // name exists yet, so an existing file is never overwritten.
                            if (!out.exists()) {

                                FileUtils.saveBitmap(out, bitmap, "jpg");
                            }

                            // Downloaded images are resized to device-scaled 90 by 90 before
                            // rounding.
                            bitmap = BitmapUtils.scaleToSize(bitmap, DensityUtil.scaleToDevice(this.owner.activity, 90), DensityUtil.scaleToDevice(this.owner.activity, 90));

                            return BitmapUtils.toRoundedCorners(bitmap, 6.0F);
                        } catch (Exception e) {
                            e.printStackTrace();

                            // If decoding, saving or scaling fails, the last assigned bitmap is
                            // returned, possibly null or unscaled.
                            return bitmap;
                        }
                    }
                } else {

                    return null;
                }
            }

        } catch (Exception e) { // 알수 없는 오류
            e.printStackTrace();

            return null;
        }

        // Reached when the server code is neither empty nor "1".
        return null;
    }
}
