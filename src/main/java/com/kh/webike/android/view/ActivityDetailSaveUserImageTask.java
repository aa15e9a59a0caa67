/*
 * Background runnable that requests the image for the activity's channel-to-user id through
 * MessageApi.buildUserQueryNp. It decodes the returned bytes, caches the image as a file under the
 * app's user directory and signals the view's handler with message 3.
 */
package com.kh.webike.android.view;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.kh.webike.android.message.MessageApi;
import com.kh.webike.android.util.BitmapUtils;
import com.kh.webike.android.util.FileUtils;

import java.io.File;
import java.util.Map;

final class ActivityDetailSaveUserImageTask
  implements Runnable
{
  final ActivityDetailFragmentView2 detailView;
  ActivityDetailSaveUserImageTask(ActivityDetailFragmentView2 paramActivityDetailFragmentView2)
  {
	detailView = paramActivityDetailFragmentView2;
  }

  public final void run()
  {
    try
    {
      Map localMap = MessageApi.buildUserQueryNp(detailView.activity, detailView.activityBean.getActivityId(), detailView.activityBean.getChannelToUser(), "2");
      String localObject = null;
      if (localMap != null) {
        localObject = String.valueOf(localMap.get("result"));
      }
      // Only a result of "1" counts as success; a null map or any other result ends the task
      // without a message.
      if ((!TextUtils.isEmpty(localObject)) && ("1".equals(localObject)))
      {
        try
        {
          Bitmap localBitmap = BitmapUtils.decodeScaledBytes(detailView.activity, (byte[])localMap.get("requestContent"));
          if (localBitmap != null)
          {
            File localFile = new File(detailView.activity.getFilesDir().getAbsoluteFile() + File.separator + "user");
            if (!localFile.exists()) {
              localFile.mkdirs();
            }
            // The cache file name is the user id plus ".dat". It is written as JPEG only when no
            // such file exists, so an existing file is never replaced.
            File localImageFile = new File(localFile.getAbsolutePath() + File.separator + detailView.activityBean.getChannelToUser() + ".dat");
            if (!localImageFile.exists()) {
              FileUtils.saveBitmap(localImageFile, localBitmap, "jpg");
            }
          }
          // The decoded bitmap is recycled whether or not it was saved.
          if ((localBitmap != null) && (!localBitmap.isRecycled()))
          {
            localBitmap.recycle();
          }
        }
        catch (Exception localException)
        {
          localException.printStackTrace();
        }
        // Sent after any successful result, even when decoding or saving threw, since the inner
        // catch only logs.
        detailView.handler.sendEmptyMessage(3);
      }
    }
    catch (Exception localException1)
    {
      localException1.printStackTrace();
    }
  }
}
