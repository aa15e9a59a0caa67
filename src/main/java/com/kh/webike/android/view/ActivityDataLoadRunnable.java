/*
 * Sends the create-activity request built from the owning view's activityBean and reports the
 * outcome through that view's handler. run gathers the form values, the user's id and token,
 * optional avatar and thumb images and an optional plan file. It stores the reply map in the
 * view's shared dataMap and then posts 1 for success or -1 otherwise. The handler reads dataMap
 * after the message arrives, so the field must be set before sending.
 */
package com.kh.webike.android.view;

import android.text.TextUtils;

import com.kh.webike.android.bean.ActivityBean;
import com.kh.webike.android.message.MessageRequests;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.FileUtils;
import com.kh.webike.android.util.StreamUtil;

import java.io.File;
import java.io.InputStream;
import java.util.HashMap;

final class ActivityDataLoadRunnable implements Runnable {
	final ActivityNewFragmentView activityView;

	ActivityDataLoadRunnable(ActivityNewFragmentView view) {
		this.activityView = view;
	}

	@Override
	public final void run() {
		// Cleared first so no reply from an earlier run is seen while this request is in progress.
		this.activityView.dataMap = null;
		try {
			String activityName = this.activityView.activityBean.getActivityName();
			String activityDesc = this.activityView.activityBean.getActivityDesc();
			String activityType = this.activityView.activityBean.getActivityType();
			String destination = this.activityView.activityBean.getDestination();
			String startingPoint = this.activityView.activityBean.getStartingPoint();
			String popenTime = this.activityView.activityBean.getPopenTime();
			String pcloseTime = this.activityView.activityBean.getPcloseTime();
			String joinType = this.activityView.activityBean.getJoinType();
			String password = this.activityView.activityBean.getPassword();
			String allowSearch = this.activityView.activityBean.getAllowSearch();
			String plan = this.activityView.activityBean.getPlan();
			String planTrackType = this.activityView.activityBean.getPlanTrackType();
			String showTrack = this.activityView.activityBean.getShowTrack();
			String audiencePassword = this.activityView.activityBean.getAudiencePassword();
			// Not read from the bean: this value always comes from ActivityBean.zeroValue().
			String allowAudienceMsg = ActivityBean.zeroValue();
			String region = this.activityView.activityBean.getRegion();
			String ownerUpPos = this.activityView.activityBean.getOwnerUpPos();
			// Stays empty unless the user is logged in with a non-empty user id. In that case the club
			// id stored with the user record (its extradata1 column) is sent.
			String userId = "";
			if (AppUtils.isLoggedIn(this.activityView.activity) && !TextUtils.isEmpty(AppUtils.getUserId(this.activityView.activity)))
				userId = this.activityView.app.getRouteManager().getLatestUserByUserId(AppUtils.getUserId(this.activityView.activity)).getLoginMode();
			String flag = String.valueOf(this.activityView.activityBean.getWatchProtect());
			InputStream logo = null;
			InputStream planInputStream = null;
			InputStream activityPlan = null;

			// Streams are only built for non-empty byte arrays; null or zero-length bytes leave
			// the stream null.
			if (this.activityView.activityBean.getAvatarBytes() != null
					&& this.activityView.activityBean.getAvatarBytes().length > 0)
				logo = StreamUtil
						.toInputStream(this.activityView.activityBean.getAvatarBytes());

			if (this.activityView.activityBean.getThumbBytes() != null
					&& this.activityView.activityBean.getThumbBytes().length > 0)
				activityPlan = StreamUtil
						.toInputStream(this.activityView.activityBean.getThumbBytes());

			// the plan file is only sent when the plan track type is set to something other than "0" or "1"
			if (!TextUtils.isEmpty(planTrackType)
					&& !planTrackType.equals("0") && !planTrackType.equals("1")) {
				if (this.activityView.activityBean.getMapBytes() != null) {
					// The map bytes hold a file path rather than map data: they become a path
					// string and the file's contents are sent. An empty path, a missing file or a
					// null read leaves planInputStream null.
					String path = new String(this.activityView.activityBean.getMapBytes());
					if (!TextUtils.isEmpty(path)) {
						File file = new File(path);
						if (file.exists()) {
							byte[] result = FileUtils.readFileBytes(path);
							if (result != null)
								planInputStream = StreamUtil.toInputStream(result);
						}
					}
				}
			} else {
				planInputStream = null;
			}

			this.activityView.dataMap = MessageRequests
					.createActivity("http://www.ride-service.example/app/activity",
							"msg_newactivity", "22", "2.8", "2",
							AppUtils.getUserId(this.activityView.activity),
							AppUtils.getUserToken(this.activityView.activity),
							this.activityView.channelCode, activityName,
							activityDesc, activityType, destination, startingPoint,
							popenTime, pcloseTime, joinType, password,
							allowSearch, plan, planTrackType, showTrack,
							audiencePassword, allowAudienceMsg, region, ownerUpPos, flag,
							userId, logo, planInputStream, activityPlan);
			// A missing key gives the text "null", which is neither empty nor "1", so it also ends
			// in -1; only an exact "1" posts 1.
			String result = String.valueOf(this.activityView.dataMap.get("result"));
			if (!TextUtils.isEmpty(result))
				if ("1".equals(result))
					this.activityView.handler.sendEmptyMessage(1);
				else
					this.activityView.handler.sendEmptyMessage(-1);
			else
				this.activityView.handler.sendEmptyMessage(-1);
			// Skips the fallback below, which runs only after an exception.
			return;
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Any exception, including a null reply map at the lookup above, leaves this synthetic
		// result "-1". The handler's -1 branch turns it into the generic create-error dialog.
		this.activityView.dataMap = new HashMap<String, Object>();
		this.activityView.dataMap.put("result", "-1");
		this.activityView.dataMap.put("message", "msg_newactivity");
		this.activityView.handler.sendEmptyMessage(-1);
	}
}
