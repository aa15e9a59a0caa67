/*
 * Loads the planned track file for the activity being viewed, using a local copy when one exists
 * and downloading it otherwise. The file name is the activity id plus an extension chosen by plan
 * track type, and a fetched file is written to disk before loadActivityTrackFile reads it.
 * Failures clear cachedBytes and send -30 to the activity's handler.
 */
package com.kh.webike.android.activity;

import android.text.TextUtils;

import com.kh.webike.android.message.MessageApi;
import com.kh.webike.android.util.FileUtils;

import java.io.File;
import java.util.Map;

final class TrackFileDownloadTask implements Runnable
{

	final ActivityUserPositionActivity activity;

	TrackFileDownloadTask(ActivityUserPositionActivity paramActivityUserPositionActivity)
	{
		this.activity = paramActivityUserPositionActivity;
	}

	@Override
	public final void run()
	{
		try
		{
			// Plan track types 0 and 1 have no track file and report -30. Other unknown types return without
			// sending anything.
			if ((!TextUtils.isEmpty(this.activity.currentActivity.getPlanTrackType())) && (!this.activity.currentActivity.getPlanTrackType().equals("0")) && (!this.activity.currentActivity.getPlanTrackType().equals("1")))
			{
				String str1;
				if (this.activity.currentActivity.getPlanTrackType().equals("2")) {
					str1 = ".chg";
				} else if (this.activity.currentActivity.getPlanTrackType().equals("3")) {
					str1 = ".chz";
				} else if (this.activity.currentActivity.getPlanTrackType().equals("4")) {
					str1 = ".kml";
				} else if (this.activity.currentActivity.getPlanTrackType().equals("5")) {
					str1 = ".kmz";
				} else if (this.activity.currentActivity.getPlanTrackType().equals("6")) {
					str1 = ".gpx";
				} else {
					return;
				}
				// Example: type "6" and activity id 57 give <files>/activitytrack/57.gpx.
				File localFile = new File(this.activity.context.getFilesDir().getAbsolutePath() + File.separator + "activitytrack" + File.separator + this.activity.currentActivity.getActivityId() + str1);
				// The parent folder is created first so the later write has a directory to land
				// in.
				if (!localFile.getParentFile().exists()) {
					localFile.getParentFile().mkdirs();
				}
				// A file already on disk is loaded without any network request.
				if (localFile.exists())
				{
					this.activity.loadActivityTrackFile(localFile);
					return;
				}
				Map localObject2 = MessageApi.buildActivityInfo(this.activity.context, this.activity.currentActivity.getActivityId(), "3", 30000);
				String str2 = null;
				// A null map leaves str2 null and leads to -30; a missing result becomes the
				// string "null" and also fails.
				if (localObject2 != null) {
					str2 = String.valueOf(((Map)localObject2).get("result"));
				}
				if (!TextUtils.isEmpty(str2))
				{
					if ("1".equals(str2)) {
						try
						{
							// A "1" result with no requestContent neither loads nor reports
							// anything.
							if (((Map)localObject2).get("requestContent") != null)
							{
								// The bytes stay in cachedBytes after a successful write.
								this.activity.cachedBytes = ((byte[]) ((Map)localObject2).get("requestContent"));
								FileUtils.writeBytesToPath(this.activity.cachedBytes, localFile.getAbsolutePath());
								this.activity.loadActivityTrackFile(localFile);
							}
						}
						catch (Exception localException2) {
							localException2.printStackTrace();
							this.activity.cachedBytes = null;
							this.activity.handler.sendEmptyMessage(-30);
						}
					}
					else
					{
						this.activity.cachedBytes = null;
						this.activity.handler.sendEmptyMessage(-30);
					}
				}
				else
				{
					this.activity.cachedBytes = null;
					this.activity.handler.sendEmptyMessage(-30);
				}
			}
			else
			{
				this.activity.cachedBytes = null;
				this.activity.handler.sendEmptyMessage(-30);
			}
		}
		catch (Exception localException1)
		{
			localException1.printStackTrace();
			this.activity.cachedBytes = null;
			this.activity.handler.sendEmptyMessage(-30);
		}
	}
}
