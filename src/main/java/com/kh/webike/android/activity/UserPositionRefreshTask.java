/*
 * Runs the activity's hideTrackLoading each time it is executed, with no other effect.
 */
package com.kh.webike.android.activity;

final class UserPositionRefreshTask implements Runnable
{

	final ActivityUserPositionActivity activity;

	UserPositionRefreshTask(ActivityUserPositionActivity paramActivityUserPositionActivity)
	{
		this.activity = paramActivityUserPositionActivity;
	}

	@Override
	public final void run()
	{
		this.activity.hideTrackLoading();
	}
}
