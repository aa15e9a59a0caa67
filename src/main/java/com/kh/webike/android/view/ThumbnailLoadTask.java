/*
 * Shows the avatar bytes carried by the detail view's bean in logoImage, decoded and scaled to 141
 * by 141 pixels. Null or empty bytes leave the image untouched, and decode errors are only logged.
 */
package com.kh.webike.android.view;

import android.graphics.Bitmap;

import com.kh.webike.android.util.BitmapUtils;

final class ThumbnailLoadTask implements Runnable {
    final ActivityMyDetailFragmentView outerView;
    ThumbnailLoadTask(ActivityMyDetailFragmentView view0) {
        outerView = view0;
    }

    @Override
    public final void run() {
        try {
            if (outerView.bean.getAvatarBytes() != null && outerView.bean.getAvatarBytes().length > 0) {
                Bitmap logo = BitmapUtils.scaleToSize(BitmapUtils.decodeScaledBytes(outerView.activity, outerView.bean.getAvatarBytes()), 141, 141);
                outerView.logoImage.setImageBitmap(logo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
