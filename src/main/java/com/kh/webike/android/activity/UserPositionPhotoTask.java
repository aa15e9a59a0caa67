/*
 * Fetches a user's picture for a map marker on a worker thread and caches it as
 * <files>/user/<city>.dat, keyed by the position's getCity value. Once that file exists, message 3
 * carrying the position and its map point is sent to the activity's handler. Any failure or
 * non-"1" result is printed or ignored, and no message is sent.
 */
package com.kh.webike.android.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;

import com.amap.api.maps.model.LatLng;
import com.kh.webike.android.message.MessageApi;
import com.kh.webike.android.message.UserPosition;
import com.kh.webike.android.util.BitmapUtils;
import com.kh.webike.android.util.FileUtils;

import java.io.File;
import java.util.Map;

final class UserPositionPhotoTask implements Runnable
{

	final ActivityUserPositionActivity activity;
	
	private final UserPosition position;
	
	private final LatLng point;

	UserPositionPhotoTask(ActivityUserPositionActivity paramActivityUserPositionActivity, UserPosition paramUserPosition, LatLng paramLatLng)
	{
		this.activity = paramActivityUserPositionActivity;
		this.position = paramUserPosition;
		this.point = paramLatLng;
	}

	@Override
	public final void run()
	{
		try
		{
			Map localMap = MessageApi.buildUserQueryNp(this.activity.context, this.activity.currentActivity.getActivityId(), this.position.getCity(), "2");
			String str = null;
			if (localMap != null) {
				str = String.valueOf(localMap.get("result"));
			}
			if ((!TextUtils.isEmpty(str)) && ("1".equals(str))) {
				try
				{
					Bitmap localBitmap = BitmapUtils.decodeScaledBytes(this.activity.context, (byte[])localMap.get("requestContent"));
					if (localBitmap != null)
					{
						File localFile1 = new File(this.activity.context.getFilesDir().getAbsoluteFile() + File.separator + "user");
						if (!localFile1.exists()) {
							localFile1.mkdirs();
						}
						File localFile2 = new File(localFile1.getAbsolutePath() + File.separator + this.position.getCity() + ".dat");
						// An existing cache file is never overwritten, so the freshly fetched
						// bitmap is then discarded.
						if (!localFile2.exists()) {
							FileUtils.saveBitmap(localFile2, localBitmap, "jpg");
						}
						// The bitmap is recycled right after the save, since only the file is used
						// from here on.
						if (localBitmap != null && !localBitmap.isRecycled()) {
							localBitmap.recycle();
						}
					}
					File localFile3 = new File(this.activity.context.getFilesDir().getAbsolutePath() + File.separator + "user");
					if (!localFile3.exists()) {
						localFile3.mkdirs();
					}
					File localFile4 = new File(localFile3.getAbsolutePath() + File.separator + this.position.getCity() + ".dat");
					// The file check, not the decode, decides the message: a file cached by an
					// earlier run still sends 3 even when this decode gave null.
					if (localFile4.exists())
					{
						Message message = new Message();
						message.what = 3;
						Bundle localBundle = new Bundle();
						localBundle.putParcelable("userPosition", this.position);
						localBundle.putParcelable("userPoint", this.point);
						message.setData(localBundle);
						this.activity.handler.sendMessage(message);
						return;
					}
					else {
						return;
					}
				}
				catch (Exception localException2)
				{
					localException2.printStackTrace();
				}
			}
		}
		catch (Exception localException1)
		{
			localException1.printStackTrace();
		}
	}
}
