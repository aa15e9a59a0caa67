package com.kh.webike.android.activity;

import android.os.Handler;
import android.os.Message;

import com.kh.webike.android.R;
import com.kh.webike.android.util.DialogUtils;
import com.kh.webike.android.util.ToastUtil;

import java.lang.ref.WeakReference;

/**
 * Runs on the thread that owns it. 1 draws the loaded track, -1 shows a load-error toast, and both
 * turn following of the live track back on. Other codes are ignored.
 */
final class TrackMapHandler extends Handler
{

	WeakReference activityRef = null;

	TrackMapHandler(ActivityMyTrackMapV2Activity activity)
	{
		this.activityRef = new WeakReference(activity);
	}

	@Override
	public final void handleMessage(Message paramMessage)
	{
		ActivityMyTrackMapV2Activity activity = (ActivityMyTrackMapV2Activity)this.activityRef.get();
		if (activity == null)
		{
			return;
		}
		super.handleMessage(paramMessage);
		switch (paramMessage.what)
		{
			default:
				return;
			case 1:
				DialogUtils.dismissProgressDialog();
				activity.drawLoadedTrack();
				activity.enableFollowTrack();
				return;
			case -1:
				DialogUtils.dismissProgressDialog();
				ToastUtil.showToast(activity.context, activity.context.getString(R.string.alert_load_user_track_error), -2);
				activity.enableFollowTrack();
				return;
		}
	}
}
