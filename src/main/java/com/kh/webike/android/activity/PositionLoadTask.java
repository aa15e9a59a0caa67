/*
 * Fetches position data for the activity's currentActivity on whatever thread runs it and stores
 * the result in the activity's shared trackListMessage field before signalling through the
 * activity's handler. Message 2 means a member list came back; every other outcome sends -2. A
 * missing activity id and any exception both leave a placeholder ChatGroup with name "-1" and id
 * "msg_posinfo", so the field is set whenever a message is sent.
 */
package com.kh.webike.android.activity;

import android.text.TextUtils;

import com.kh.webike.android.message.ChatGroup;
import com.kh.webike.android.message.MessageRequests;
import com.kh.webike.android.util.AppUtils;

final class PositionLoadTask implements Runnable {

	final ActivityUserPositionActivity activity;

	PositionLoadTask(ActivityUserPositionActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		// Cleared first so a result from an earlier run is never mistaken for this one while the
		// request is in flight.
		this.activity.trackListMessage = null;
		try {
			if (this.activity.currentActivity == null || TextUtils.isEmpty(this.activity.currentActivity.getActivityId())) {
				this.activity.trackListMessage = new ChatGroup();
				this.activity.trackListMessage.setName("-1");
				this.activity.trackListMessage.setId("msg_posinfo");
				this.activity.handler.sendEmptyMessage(-2);
				return;
			}
			String activityId = this.activity.currentActivity.getActivityId();
			new ChatGroup();
			this.activity.trackListMessage = MessageRequests.queryActivityInfo("http://www.app-server.example/message",
					"msg_posinfo", "22", "2.8",
					"2", AppUtils.getUserId(this.activity.context),
					AppUtils.getUserToken(this.activity.context), activityId);
			// The returned group's name carries the status. Only "1" with at least one member
			// counts as success. A null or empty status, any other status, or a null or empty
			// member list all send -2.
			String status = this.activity.trackListMessage.getName();
			if (!TextUtils.isEmpty(status)) {
				if ("1".equals(status)) {
					if (this.activity.trackListMessage.getMembers() != null
							&& this.activity.trackListMessage.getMembers().size() > 0) {
						this.activity.handler.sendEmptyMessage(2);
					} else {
						this.activity.handler.sendEmptyMessage(-2);
					}
				} else {
					this.activity.handler.sendEmptyMessage(-2);
				}
			} else {
				this.activity.handler.sendEmptyMessage(-2);
			}
		} catch (Exception e) {
			e.printStackTrace();
			this.activity.trackListMessage = new ChatGroup();
			this.activity.trackListMessage.setName("-1");
			this.activity.trackListMessage.setId("msg_posinfo");
			this.activity.handler.sendEmptyMessage(-2);
		}
	}
}
