/*
 * Loads a cached avatar for the user detail view off the UI thread. It reads
 * filesDir/user/<userId>.dat, the same path OnlineUserAvatarTask writes, and scales it to 158
 * device-scaled pixels. It then rounds the corners with a radius of 20 device-scaled pixels and
 * sets the result on userLogo. Nothing is fetched over the network.
 */
package com.kh.webike.android.view;

import android.graphics.Bitmap;
import android.os.AsyncTask;

import com.kh.webike.android.util.BitmapUtils;
import com.kh.webike.android.util.DensityUtil;

import java.io.File;

final class UserAvatarLoadTask   extends AsyncTask {

    final OnLineUserDetailFragmentView detailView;
    String userId = null;
    public UserAvatarLoadTask(final OnLineUserDetailFragmentView detailView, final String usrId) {
        super();

        this.detailView = detailView;
        this.userId = usrId;
    }
    


    private Bitmap loadCachedAvatar() {
        File userAvatar = null;
        Bitmap userLogoBitmap = null;

        try {
            userAvatar = new File(this.detailView.activity.getFilesDir().getAbsolutePath()
                + File.separator + "user" + File.separator + userId + ".dat");

            // A missing cache file returns null, and the image view is left as it was.
            if(userAvatar.exists() == false) {
                return userLogoBitmap;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            return userLogoBitmap;
        }

        try {
            // If a later step throws, the bitmap from the last successful step is returned. For
            // example, a scale failure returns the decoded, unscaled image.
            userLogoBitmap = BitmapUtils.decodeScaledFile(this.detailView.activity, userAvatar);
            userLogoBitmap = BitmapUtils.scaleToSize(userLogoBitmap, 
                DensityUtil.scaleToDevice(this.detailView.activity, 158) , 
                DensityUtil.scaleToDevice(this.detailView.activity, 158));
            // The corner radius is scaled for the device like the size, so the corners stay in
            // proportion on every screen density.
            userLogoBitmap = BitmapUtils.toRoundedCorners(userLogoBitmap, (float)DensityUtil.scaleToDevice(this.detailView.activity, 20));
        } catch (Exception ex) {
            // keep whatever was decoded so far
        }

        return userLogoBitmap;
    }

    @Override
    protected final Object doInBackground(final Object...params) {


        return loadCachedAvatar();
    }

    @Override
    protected final void onPostExecute(final Object bitmap) {
        Bitmap userLogo = (Bitmap)bitmap;

        // A null result leaves whatever image userLogo already shows.
        if(userLogo != null) {
            this.detailView.userLogo.setImageBitmap(userLogo);

            userLogo = null;
        }

        super.onPostExecute(userLogo);
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
    }

}
