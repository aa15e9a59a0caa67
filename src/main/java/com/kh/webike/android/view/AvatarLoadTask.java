/*
 * Loads a user's avatar off the UI thread and shows it as a circle in the given ImageView.
 * loadAvatar runs in doInBackground and first looks for a cached ".dat" file in a "user" folder
 * under the app's files directory. Only when that file is missing does it ask MessageApi for the
 * image; it then decodes the bytes, saves them as JPEG in the same folder, and scales and rounds
 * the result. onPreExecute and onPostExecute bracket the run by setting the view's
 * userImageBlocked to true and then back to false. Only a non-null bitmap is applied and marked as
 * loaded.
 */
package com.kh.webike.android.view;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import com.kh.webike.android.message.MessageApi;
import com.kh.webike.android.util.BitmapUtils;
import com.kh.webike.android.util.DensityUtil;
import com.kh.webike.android.util.FileUtils;

import java.io.File;
import java.util.Map;

/**
 * 下载用户头像的异步任务
 */
final class AvatarLoadTask extends AsyncTask {
  final ActivityDirectMsgItemFragmentView view;
  String itemId = null;
  String msgType = null;
  ImageView imageView = null;

  public AvatarLoadTask(final ActivityDirectMsgItemFragmentView view, String userid, String mmt, ImageView userFace) {
    super();
    this.view = view;
    this.itemId = userid;
    this.msgType = mmt;
    this.imageView = userFace;
  }

  private Bitmap loadAvatar() {
    Bitmap bitmap = null;

    try {
      File picFile = new File(view.activity.getFilesDir().getAbsolutePath() + File.separator + "user" + File.separator + view.message.getUserId() + ".dat");

      // The network query runs only when no cached file exists, so an existing file is always
      // decoded instead of fetched again.
      if (!picFile.exists()) {
        // Queries with request type "2" for msgType and itemId; a null map leaves result null, so
        // bitmap stays null.
        Map<String, Object> userMap = MessageApi.buildUserQueryNp(view.activity, msgType, itemId, "2");
        String result = null;

        if (userMap != null) {
          // String.valueOf turns a missing "result" into the text "null", which fails the "1"
          // check below.
          result = String.valueOf(userMap.get("result"));
        }

        if (!TextUtils.isEmpty(result)) {
          if ("1".equals(result)) {

            bitmap = BitmapUtils.decodeScaledBytes(view.activity, (byte[]) userMap.get("requestContent"));

            if (bitmap != null) {
              File savePath = new File(view.activity.getFilesDir().getAbsoluteFile() + File.separator + "user");
              if (!savePath.exists()) {
                savePath.mkdirs();
              }

              File file = new File(savePath.getAbsolutePath() + File.separator + itemId + ".dat");
              // An existing file is never overwritten; the freshly decoded bitmap is still used
              // for display.
              if (!file.exists()) {
                FileUtils.saveBitmap(file, bitmap, "jpg");
              }

              // Both sides use 86 scaled by DensityUtil, so the image is square before toCircle
              // crops it.
              bitmap = BitmapUtils.scaleToSize(bitmap, DensityUtil.scaleToDevice(view.activity, 86), DensityUtil.scaleToDevice(view.activity, 86));
              bitmap = BitmapUtils.toCircle(bitmap);
            }
          }
        }
      } else {
        bitmap = BitmapUtils.decodeScaledFile(view.activity, picFile);
        bitmap = BitmapUtils.scaleToSize(bitmap, DensityUtil.scaleToDevice(view.activity, 86), DensityUtil.scaleToDevice(view.activity, 86));
        bitmap = BitmapUtils.toCircle(bitmap);
      }

    } catch (Exception e) {
      // Failures are only printed, and the bitmap assigned before the failure, often null, is
      // returned.
      e.printStackTrace();
    }

    return bitmap;
  }

  @Override
  protected final Object doInBackground(Object... params) {
    return loadAvatar();
  }

  @Override
  protected final void onPostExecute(Object result) {
    Bitmap avatar = (Bitmap) result;

    if (avatar != null) {
      ActivityDirectMsgItemFragmentView.markUserImageLoaded(view);
      imageView.setImageBitmap(avatar);
    }
    // Cleared whether or not an avatar was loaded, so a failed run does not leave the flag set.
    view.userImageBlocked = false;
    super.onPostExecute(result);
  }

  @Override
  protected final void onPreExecute() {
    view.userImageBlocked = true;
    super.onPreExecute();
  }
}
