/*
 * Loads a user's avatar off the UI thread. loadAvatar uses the cached .dat file under
 * filesDir/user if it exists, and otherwise fetches the image with MessageApi.buildUserQueryNp and
 * caches it. The bitmap is then scaled to 104 device-scaled pixels and cut to a circle.
 * loadDisabled is true from onPreExecute until onPostExecute, which shows the bitmap or a default
 * drawable and then calls updateUserInfo.
 */
package com.kh.webike.android.view;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.kh.webike.android.R;
import com.kh.webike.android.message.MessageApi;
import com.kh.webike.android.util.BitmapUtils;
import com.kh.webike.android.util.DensityUtil;
import com.kh.webike.android.util.FileUtils;

import java.io.File;
import java.util.Map;

final class OnlineUserAvatarTask   extends AsyncTask {

    final OnlineUser2AdaperView adapterView;
    /**
     * Used for the network query and for the name of the cache file that is written. The existence
     * check uses channelInfo.getUserId() instead.
     */
    String userId = null;
    
    public OnlineUserAvatarTask(final OnlineUser2AdaperView adapterView, final String usrId) {
        super();

        this.adapterView = adapterView;
        this.userId = usrId;
    }
    


    private Bitmap loadAvatar() {
        Bitmap userLogoBitmap = null;

        Map<String, Object> extraMap = null;
        File userLogoFile = null;
        
        try {
            
            // A photo already on channelInfo ends the work with null, so onPostExecute shows the
            // default drawable.
            if(this.adapterView.channelInfo.getUserPhoto() != null) {
                return null;
            }

            userLogoFile = new File(this.adapterView.activity.getFilesDir().getAbsolutePath()
                + File.separator + "user" + File.separator + this.adapterView.channelInfo.getUserId() + ".dat");


            if(userLogoFile.exists() == false) {
                extraMap = MessageApi.buildUserQueryNp(this.adapterView.activity, 
                    this.adapterView.activityBean.getActivityId(), userId, "2");

                if(extraMap == null) {
                    return null;
                }

                // String.valueOf turns a missing "result" into "null". That is non-empty but not
                // "1", so the method returns null.
                final String result = String.valueOf(extraMap.get("result"));
                if(TextUtils.isEmpty(result) == false) {
                    if("1".equals(result) == false) {
                        return null;
                    }
                } else {
                    return null;
                }

                try {

                    // requestContent must be a byte array. A bad cast or a decode error is caught
                    // below and leaves the bitmap null.
                    userLogoBitmap = BitmapUtils.decodeScaledBytes(this.adapterView.activity, 
                        (byte[])extraMap.get("requestContent"));


                    if(userLogoBitmap != null) {

                        File userLogoDir = new File(this.adapterView.activity.getFilesDir().getAbsoluteFile() 
                            + File.separator + "user");

                        // The user directory is created on first use.
                        if(!userLogoDir.exists()) {
                            userLogoDir.mkdirs();
                        }

                        File userLogoFile2 = new File(userLogoDir.getAbsolutePath() + File.separator 
                            + userId + ".dat");

                        // An existing cache file is never overwritten.
                        if(!userLogoFile2.exists()) {
                            FileUtils.saveBitmap(userLogoFile2, userLogoBitmap, "jpg");
                        }

                        // The image is scaled before it is cut to a circle, so the circle spans
                        // the full 104-unit square.
                        userLogoBitmap = BitmapUtils.scaleToSize(userLogoBitmap, 
                            DensityUtil.scaleToDevice(this.adapterView.activity, 104), 
                            DensityUtil.scaleToDevice(this.adapterView.activity, 104));

                        userLogoBitmap = BitmapUtils.toCircle(userLogoBitmap);
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                try {
                // If scaling or cutting throws, the bitmap keeps the last value assigned, for
                // example the decoded but unscaled image.
                userLogoBitmap = BitmapUtils.decodeScaledFile(this.adapterView.activity, userLogoFile);

                userLogoBitmap = BitmapUtils.scaleToSize(userLogoBitmap, 
                    DensityUtil.scaleToDevice(this.adapterView.activity, 104), 
                    DensityUtil.scaleToDevice(this.adapterView.activity, 104));

                userLogoBitmap = BitmapUtils.toCircle(userLogoBitmap);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        } catch (Exception ex) {
            // Covers failures outside the inner blocks, such as a failing getFilesDir, and yields
            // the default drawable.
            return null;
        }


        return userLogoBitmap;
    }

    @Override
    protected final Object doInBackground(final Object...params) {
        return loadAvatar();
    }

    @Override
    protected final void onPostExecute(final Object bitmap) {
        Bitmap userLogo = (Bitmap)bitmap;

        // Cleared on both outcomes, before the image is set.
        this.adapterView.loadDisabled = false;
        
        if(userLogo != null) {
            // Called only when a bitmap was produced.
            OnlineUser2AdaperView.markLoaded(this.adapterView);

            this.adapterView.headImage.setImageBitmap(userLogo);
            
        } else {
            this.adapterView.headImage.setImageResource(R.drawable.activity_detail_user_logo_default_man_104);
        }

        // Runs whether or not a bitmap was produced.
        OnlineUser2AdaperView.updateUserInfo(this.adapterView);

        super.onPostExecute(userLogo);
    }

    @Override
    protected final void onPreExecute() {
        
        // Set on the UI thread before doInBackground starts.
        this.adapterView.loadDisabled = true;
        
        super.onPreExecute();
    }

}
