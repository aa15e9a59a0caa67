/*
 * Background runnable that builds a share message for the detail view's activity: a link chosen by
 * statusType, share text chosen by login and participation, and a JPEG thumbnail. It posts these
 * to the view's handler as message 12. It sends -12 instead when no thumbnail bytes exist or when
 * any step throws.
 */
package com.kh.webike.android.view;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Message;

import com.kh.webike.android.R;
import com.kh.webike.android.StoragePaths;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.BitmapUtils;

import java.io.File;

final class ActivityDetailShareTask
  implements Runnable
{
  final ActivityDetailFragmentView2 detailView;
  private final String shareType;
  ActivityDetailShareTask(ActivityDetailFragmentView2 paramActivityDetailFragmentView2, String paramString)
  {
	detailView = paramActivityDetailFragmentView2;
    shareType = paramString;
  }

  public final void run()
  {
    try
    {
      byte[] arrayOfByte = null;
      String str1;
      // The link depends on statusType being 1, 2 or 3. Any other state leaves the link null,
      // and it is still sent.
      if (detailView.statusType == 1) {
        str1 = "http://www.rideshare.example/liveincontent?activityId=" + detailView.activityBean.getActivityId() + "&apptype=22";
      } else if (detailView.statusType == 2) {
        str1 = "http://www.rideshare.example/preview?activityId=" + detailView.activityBean.getActivityId() + "&apptype=22";
      } else if (detailView.statusType == 3) {
        str1 = "http://www.rideshare.example/review?activityId=" + detailView.activityBean.getActivityId() + "&apptype=22";
      } else {
        str1 = null;
      }
      String str2;
      // Share text: a logged-in user with a banner-manager record of type 3 for this activity gets
      // the my-content text when they are the channel user, and the join text otherwise. Everyone
      // else, including logged-out users, gets the watch text. Each variant fills in the app name
      // and the activity name.
      if (AppUtils.isLoggedIn(detailView.activity))
      {
        if (detailView.app.getBannerManager().existsWithType(detailView.activityBean.getActivityId(), AppUtils.getUserId(detailView.activity), 3))
        {
          if (detailView.activityBean.getChannelToUser().equals(AppUtils.getUserId(detailView.activity)))
            str2 = String.format(detailView.activity.getString(R.string.shared_activity_my_content), new Object[] { detailView.activity.getString(R.string.app_name), detailView.activityBean.getActivityName() });
          else
            str2 = String.format(detailView.activity.getString(R.string.shared_activity_join_content), new Object[] { detailView.activity.getString(R.string.app_name), detailView.activityBean.getActivityName() });
        }
        else
          str2 = String.format(detailView.activity.getString(R.string.shared_activity_watch_content), new Object[] { detailView.activity.getString(R.string.app_name), detailView.activityBean.getActivityName() });
      }
      else
        str2 = String.format(detailView.activity.getString(R.string.shared_activity_watch_content), new Object[] { detailView.activity.getString(R.string.app_name), detailView.activityBean.getActivityName() });

      // The thumbnail source is the cached activity image named after the activity id under the
      // app files directory; when it is missing, the bundled share logo is used instead.
      File localFile = new File(detailView.activity.getFilesDir().getAbsolutePath() + File.separator + StoragePaths.DIRECT_ACTIVITY_IMAGE_PATH + File.separator + detailView.activityBean.getActivityId() + ".jpg");

      if (!localFile.exists())
      {
        Bitmap localBitmap = BitmapFactory.decodeResource(detailView.activity.getResources(), R.drawable.webike_weixin_share_logo);
        arrayOfByte = BitmapUtils.toJpegBytes(localBitmap);
        if (localBitmap != null)
          localBitmap.recycle();
      }
      else
      {
        Bitmap localBitmap = null;
        try
        {
          // Decodes at 150 by 150; if decoding throws, the bytes stay null and the task ends with
          // -12.
          localBitmap = BitmapUtils.decodeThumbnail(localFile.getAbsolutePath(), 150, 150, false);
          arrayOfByte = BitmapUtils.toJpegBytes(localBitmap);
          // Too large for a share thumbnail: fall back to the default logo.
          if ((arrayOfByte != null) && (arrayOfByte.length > 32000))
          {
            Bitmap localBitmap2 = BitmapFactory.decodeResource(detailView.activity.getResources(), R.drawable.webike_weixin_share_logo);
            arrayOfByte = BitmapUtils.toJpegBytes(localBitmap2);
            if (localBitmap2 != null)
              localBitmap2.recycle();
          }
        }
        catch (Exception localException3)
        {
          localException3.printStackTrace();
        }
        // The decoded thumbnail is recycled only after its bytes have been taken.
        if (localBitmap != null)
          localBitmap.recycle();
      }
      if ((arrayOfByte == null) || (arrayOfByte.length <= 0))
      {
        detailView.handler.sendEmptyMessage(-12);
        return;
      }
      Message localMessage = new Message();
      Bundle localBundle = new Bundle();
      localBundle.putString("sharedContent", str2);
      localBundle.putString("sharedUrl", str1);
      localBundle.putByteArray("thumbBytes", arrayOfByte);
      // isFriend is true only for the exact value "wexin_friend"; "wexin" or any other value gives
      // false, and a null shareType throws and ends in -12.
      if ((!shareType.equals("wexin")) && (shareType.equals("wexin_friend"))) {
        localBundle.putBoolean("isFriend", true);
      } else {
        localBundle.putBoolean("isFriend", false);
      }
      localMessage.setData(localBundle);
      // The handler receives what 12 with sharedContent, sharedUrl (possibly null) and thumbBytes
      // in the message data.
      localMessage.what = 12;
      detailView.handler.sendMessage(localMessage);
      return;
    }
    catch (Exception localException1)
    {
      localException1.printStackTrace();
    }
    // Reached only when an exception escaped the main block; the normal paths return earlier.
    detailView.handler.sendEmptyMessage(-12);
  }

}
