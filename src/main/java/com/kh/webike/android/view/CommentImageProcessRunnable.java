/*
 * Turns a chosen picture, given as a content Uri or a File, into a scaled, upright, compressed
 * copy in the app's image/small folder. The Uri is resolved to a file path through the content
 * resolver; the bitmap is then decoded, rotated by its EXIF tag and compressed, and the bytes are
 * written to disk. The file and the bytes go back to the owner through its cropFile and imageBytes
 * fields. A record of the new file is stored through the settings manager, and message 11 on the
 * owner's handler signals that the bytes are ready.
 */
package com.kh.webike.android.view;

import android.database.Cursor;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.net.Uri;

import com.kh.webike.android.StoragePaths;
import com.kh.webike.android.bean.TrackInfoBean;
import com.kh.webike.android.fragment.ActivityMainFragment;
import com.kh.webike.android.util.BitmapUtils;
import com.kh.webike.android.util.FileUtils;

import java.io.File;

final class CommentImageProcessRunnable implements Runnable {
    final ActivitySendCommentFragmentView owner;
    private final Uri imageUri;
    private final File imageFile;

    CommentImageProcessRunnable(ActivitySendCommentFragmentView activitySendCommentFragmentView, Uri uri, File file) {
        this.owner = activitySendCommentFragmentView;
        this.imageUri = uri;
        this.imageFile = file;
    }

    @Override
    public final void run() {
        Cursor cursor = null;
        try {
            File photo = null;
            if (this.imageUri != null) {
                String content = "data.getData():" + this.imageUri;
                content = "uri.getPath():" + this.imageUri.getPath();
                // The _data column of the content resolver holds the file system path behind the
                // Uri; only the first row is read.
                cursor = this.owner.activity.getContentResolver().query(this.imageUri, new String[]{"_data"}, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow("_data");
                cursor.moveToFirst();
                photo = new File(cursor.getString(column_index));
            }
            // A File given directly takes precedence over the Uri when both are set.
            if (this.imageFile != null) {
                photo = this.imageFile;
            }
            String p = "file:" + photo.getAbsolutePath();
            if (photo != null) {
                Bitmap photoBitmap = BitmapUtils.decodeScaledFile(this.owner.activity, photo);
                // EXIF orientation 6 and 3 mean the picture is turned by 90 and 180 degrees
                int orientation = new ExifInterface(photo.getAbsolutePath()).getAttributeInt("Orientation", -1);
                // Only 6 and 3 rotate the bitmap; 1, any other value and the -1 default for a
                // missing tag leave it as decoded.
                if (orientation != 1) {
                    if (orientation == 6) {
                        photoBitmap = BitmapUtils.rotate90(photoBitmap);
                    } else if (orientation == 3) {
                        photoBitmap = BitmapUtils.rotate180(photoBitmap);
                    }
                }
                byte[] compressToBytes = BitmapUtils.compressToBytes(photoBitmap);
                File smallDir = new File(StoragePaths.APP_IMAGE_ROOT_PATH + File.separator + "image" + File.separator + "small" + File.separator);
                if (!smallDir.exists()) {
                    smallDir.mkdirs();
                }
                // The copy keeps the source file's name, so two pictures with the same name map to
                // the same target file in the small folder.
                File smallFile = new File(smallDir + File.separator + photo.getName());
                FileUtils.writeBytesToFile(compressToBytes, smallFile);
                // cropFile and, below, imageBytes are set before message 11 is sent, so the UI
                // side finds them when the message arrives.
                this.owner.cropFile = smallFile;
                // The bitmap is recycled only after its compressed bytes exist; from here on,
                // compressToBytes is the only copy of the picture.
                if (photoBitmap != null && !photoBitmap.isRecycled()) {
                    photoBitmap.recycle();
                    System.gc();
                }
                // Record fields: time is the current millis, bearing the small file's path,
                // altitude the tag photoSmall, lon the view name, and lat the fragment's view type
                // when the fragment is an ActivityMainFragment.
                TrackInfoBean infoBean2 = new TrackInfoBean();
                infoBean2.setTime(String.valueOf(System.currentTimeMillis()));
                infoBean2.setBearing(smallFile.getAbsolutePath());
                infoBean2.setAltitude("photoSmall");
                infoBean2.setLon("ActivitySendCommentFragmentView");
                if (this.owner.fragment instanceof ActivityMainFragment) {
                    infoBean2.setLat(String.valueOf(((ActivityMainFragment) this.owner.fragment).getViewType()));
                }
                this.owner.app.getSettingsManager().insert(infoBean2);
                // These bytes are read and then cleared by the comment post job when its type has
                // bit 8 set.
                this.owner.imageBytes = compressToBytes;
                this.owner.handler.sendEmptyMessage(11);
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The cursor is closed on every path, and errors raised while closing it are ignored.
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                }
            }
        }
    }
}
