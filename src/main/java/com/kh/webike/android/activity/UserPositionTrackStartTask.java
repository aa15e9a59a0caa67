/*
 * Starts the activity's loadAnimation each time it runs and reads no other state.
 */
package com.kh.webike.android.activity;

final class UserPositionTrackStartTask implements Runnable
{

	final ActivityUserPositionActivity activity;

	UserPositionTrackStartTask(ActivityUserPositionActivity paramActivityUserPositionActivity)
	{
		this.activity = paramActivityUserPositionActivity;
	}

	@Override
	public final void run()
	{
		this.activity.loadAnimation.start();
	}
}
