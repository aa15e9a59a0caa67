/*
 * Loads the message's picture for messageImage through three tiers. It tries the view's in-memory
 * imageCache under itemId plus "publicMsgCutW720H472", then a file under
 * StoragePaths.PUBLIC_MSG_IMAGE_PATH, and finally MessageApi with request type 8. Downloaded bytes
 * are decoded, saved as JPEG, read back as a thumbnail bounded by the scaled sizes 472 and 720,
 * and put into the cache, so later loads skip both the disk and the network. onPreExecute sets
 * imageLoadDone to true and onPostExecute sets it to false; onPostExecute also sets
 * imageLoadPending to true exactly when no bitmap was produced.
 */
package com.kh.webike.android.view;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import com.kh.webike.android.R;
import com.kh.webike.android.StoragePaths;
import com.kh.webike.android.message.MessageApi;
import com.kh.webike.android.util.BitmapUtils;
import com.kh.webike.android.util.DensityUtil;
import com.kh.webike.android.util.FileUtils;

import java.io.File;
import java.util.Map;

/**
 * 下载图片的异步任务
 */
final class PictureLoadTask extends AsyncTask {
  final ActivityDirectMsgItemFragmentView view;
  String itemId = null;

  public PictureLoadTask(ActivityDirectMsgItemFragmentView view, String hmsid) {
    super();
    this.view = view;
    this.itemId = hmsid;
  }

  private Bitmap loadPicture() {
    Bitmap bitmap = null;

    File picFile = null;
    try {
      // A cache hit returns at once, without reading the file or making a request.
      if (view.imageCache.getBitmap(itemId + "publicMsgCutW720H472") != null) {
        bitmap = view.imageCache.getBitmap(itemId + "publicMsgCutW720H472");
      } else {
        picFile = new File(view.activity.getFilesDir().getAbsolutePath() + File.separator + StoragePaths.PUBLIC_MSG_IMAGE_PATH + File.separator + itemId + "_pic_b_public.dat");

        if (!picFile.exists()) {
          Map<String, Object> requestMap = MessageApi.buildTaskMessage(view.activity, itemId, String.valueOf(8));

          String result = String.valueOf(requestMap.get("result"));
          if (!TextUtils.isEmpty(result)) {
            if ("1".equals(result)) {
              // If the cache was filled while the request ran, that bitmap is used and the
              // downloaded bytes are not decoded.
              bitmap = view.imageCache.getBitmap(itemId + "publicMsgCutW720H472");

              if (bitmap == null) {
                byte[] picBytes = (byte[]) requestMap.get("content");

                // Missing or empty content leaves bitmap null, so the default image is shown.
                if (picBytes != null && picBytes.length > 0) {
                  File savePath = new File(view.activity.getFilesDir().getAbsoluteFile() + File.separator + StoragePaths.PUBLIC_MSG_IMAGE_PATH);
                  if (!savePath.exists()) {
                    savePath.mkdirs();
                  }

                  bitmap = BitmapUtils.decodeScaledBytes(view.activity, picBytes);
                  FileUtils.saveBitmap(new File(savePath.getAbsolutePath() + File.separator + itemId + "_pic_b_public.dat"), bitmap, "jpg");

                  File file = new File(savePath.getAbsolutePath() + File.separator + itemId + "_pic_b_public.dat");
                  // Reading the thumbnail back from the saved file sizes the cached bitmap the
                  // same way as the existing-file branch below.
                  bitmap = BitmapUtils.decodeThumbnail(file.getAbsolutePath(), DensityUtil.scaleToDevice(view.activity, 472),
                      DensityUtil.scaleToDevice(view.activity, 720), false);

                  view.imageCache.putBitmap(itemId + "publicMsgCutW720H472", bitmap);

                  bitmap = view.imageCache.getBitmap(itemId + "publicMsgCutW720H472");
                }
              }
            }
          }
        } else {
          bitmap = BitmapUtils.decodeThumbnail(picFile.getAbsolutePath(), DensityUtil.scaleToDevice(view.activity, 472),
              DensityUtil.scaleToDevice(view.activity, 720), false);
          view.imageCache.putBitmap(itemId + "publicMsgCutW720H472", bitmap);

          bitmap = view.imageCache.getBitmap(itemId + "publicMsgCutW720H472");
        }
      }
    } catch (Exception e) {
      // Failures are only printed; the bitmap assigned before the failure is returned, and a null
      // result falls back to the default drawable.
      e.printStackTrace();
    }

    return bitmap;
  }

  @Override
  protected final Object doInBackground(Object... params) {
    return loadPicture();
  }

  @Override
  protected final void onPostExecute(Object result) {
    Bitmap bitmap = (Bitmap) result;

    if (bitmap != null) {
      view.imageLoadPending = false;

      view.messageImage.setVisibility(ImageView.VISIBLE);
      view.messageImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
      view.messageImage.setImageBitmap(bitmap);
    } else {
      // Marked pending when no bitmap was produced, and the placeholder image is shown instead.
      view.imageLoadPending = true;

      view.messageImage.setVisibility(ImageView.VISIBLE);
      view.messageImage.setImageResource(R.drawable.activity_direct_item_default_img);
    }

    view.imageLoadDone = false;
    super.onPostExecute(result);
  }

  @Override
  protected final void onPreExecute() {
    view.imageLoadDone = true;
    super.onPreExecute();
  }
}
