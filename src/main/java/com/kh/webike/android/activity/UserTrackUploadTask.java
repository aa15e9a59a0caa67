/*
 * Requests track statistics for one user's track between a start and an end time on a worker
 * thread and keeps the reply in trackMessage. The reply's title decides the handler message: "1"
 * sends 12, and anything else, including empty, sends -12.
 */
package com.kh.webike.android.activity;

import android.text.TextUtils;

import com.kh.webike.android.message.ActivityDetail;
import com.kh.webike.android.message.MessageRequests;
import com.kh.webike.android.util.AppUtils;

final class UserTrackUploadTask implements Runnable
{

	final ActivityUserPositionActivity activity;
	
	private final String userId;
	
	private final String trackId;
	
	private final String endTime;
	
	private final String startTime;

	UserTrackUploadTask(ActivityUserPositionActivity paramActivityUserPositionActivity, String paramString1, String paramString2, String paramString3, String paramString4)
	{
		this.activity = paramActivityUserPositionActivity;
		this.userId = paramString1;
		this.trackId = paramString2;
		// The third and fourth arguments are start time then end time, although the fields are
		// declared in the other order.
		this.startTime = paramString3;
		this.endTime = paramString4;
	}

	@Override
	public final void run()
	{
		try
		{
			this.activity.trackMessage = null;
			new ActivityDetail();
			this.activity.trackMessage = MessageRequests.queryTrackStatistics("http://www.tracking-server.example/message", "msg_usracttrkinfo", "22", "2.8", "2", AppUtils.getUserId(this.activity.context), AppUtils.getUserToken(this.activity.context), this.userId, this.trackId, this.startTime, this.endTime, "1", this.activity.trackId);
			String str = this.activity.trackMessage.getTitle();
			if (!TextUtils.isEmpty(str)) {
				if ("1".equals(str)) {
					this.activity.handler.sendEmptyMessage(12);
				} else {
					this.activity.handler.sendEmptyMessage(-12);
				}
			} else {
				this.activity.handler.sendEmptyMessage(-12);
			}
			return;
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
			// On any exception, trackMessage becomes a fresh ActivityDetail with title "-1", so
			// readers of its title see a failure rather than null.
			this.activity.trackMessage = new ActivityDetail();
			this.activity.trackMessage.setTitle("-1");
			this.activity.trackMessage.setActivityId("msg_usracttrkinfo");
			this.activity.handler.sendEmptyMessage(-12);
		}
	}
}
