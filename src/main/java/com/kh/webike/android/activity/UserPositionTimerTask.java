/*
 * A timer tick that posts message 1 to the position activity's handler, so the handler's work runs
 * on the handler's thread rather than the timer's.
 */
package com.kh.webike.android.activity;

import android.os.Message;

import java.util.TimerTask;

final class UserPositionTimerTask extends TimerTask
{

	final ActivityUserPositionActivity activity;

	UserPositionTimerTask(ActivityUserPositionActivity paramActivityUserPositionActivity)
	{
		this.activity = paramActivityUserPositionActivity;
	}

	@Override
	public final void run()
	{
		Message message = new Message();
		message.what = 1;
		this.activity.handler.sendMessage(message);
	}
}
