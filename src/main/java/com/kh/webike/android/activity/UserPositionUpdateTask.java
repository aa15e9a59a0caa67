/*
 * Calls hideTrackLoading on the activity when run, the same action as UserPositionRefreshTask.
 */
package com.kh.webike.android.activity;

final class UserPositionUpdateTask implements Runnable
{

	final ActivityUserPositionActivity activity;

	UserPositionUpdateTask(ActivityUserPositionActivity paramActivityUserPositionActivity)
	{
		this.activity = paramActivityUserPositionActivity;
	}

	@Override
	public final void run()
	{
		this.activity.hideTrackLoading();
	}
}
