/*
 * Fetches a message's picture on a worker thread, stores a decoded copy under the app's files
 * directory and reports to the activity's callback handler with 1 for success and -1 for failure.
 * The raw response map is kept in extraParams for the activity to read.
 */
package com.kh.webike.android.activity;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.kh.webike.android.message.MessageApi;
import com.kh.webike.android.util.BitmapUtils;
import com.kh.webike.android.util.FileUtils;

import java.io.File;
import java.util.HashMap;

final class PhotoLoadTask implements Runnable
{

	final PhotoViewerActivity activity;

	PhotoLoadTask(PhotoViewerActivity paramPhotoViewerActivity)
	{
		this.activity = paramPhotoViewerActivity;
	}

	@Override
	public final void run()
	{
		this.activity.extraParams = null;
		try
		{
			this.activity.extraParams = MessageApi.buildAskMessage(this.activity.activity, this.activity.msgId, String.valueOf(8));
			// String.valueOf turns a missing result into "null", which fails the "1" check and
			// sends -1.
			String str = String.valueOf(this.activity.extraParams.get("result"));
			if (!TextUtils.isEmpty(str)) {
				if ("1".equals(str))
				{
					byte[] arrayOfByte = (byte[])this.activity.extraParams.get("content");
					if ((arrayOfByte != null) && (arrayOfByte.length > 0))
					{
						File localFile = new File(this.activity.activity.getFilesDir().getAbsoluteFile() + File.separator + "message");
						if (!localFile.exists()) {
							localFile.mkdirs();
						}
						Bitmap localBitmap = BitmapUtils.decodeScaledBytes(this.activity.activity, arrayOfByte);
						// Saved as message/<msgId>_pic_b.dat; success is still reported when the
						// content is empty.
						FileUtils.saveBitmap(new File(localFile.getAbsolutePath() + File.separator + this.activity.msgId + "_pic_b.dat"), localBitmap, "jpg");
					}
					this.activity.callback.sendEmptyMessage(1);
				}
				else
				{
					this.activity.callback.sendEmptyMessage(-1);
				}
			}
			else
			{
				this.activity.callback.sendEmptyMessage(-1);
			}
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
			// On any exception, extraParams gets result "-1", so readers see a failure map rather
			// than null.
			this.activity.extraParams = new HashMap();
			this.activity.extraParams.put("result", "-1");
			this.activity.extraParams.put("message", "msg_onlineuser");
			this.activity.callback.sendEmptyMessage(-1);
		}
	}
}
