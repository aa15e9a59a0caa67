/*
 * Runs on the map view's thread and appends the received GPS strings to the activity's track; any
 * exception is printed and kept from leaving the posted runnable.
 */
package com.kh.webike.android.activity;

import java.util.List;

final class TrackExceptionTask implements Runnable
{

	final TrackExceptionReceiver receiver;
	
	private final List gpsList;

	TrackExceptionTask(TrackExceptionReceiver paramTrackExceptionReceiver, List paramList)
	{
		this.receiver = paramTrackExceptionReceiver;
		this.gpsList = paramList;
	}

	@Override
	public final void run()
	{
		try
		{
			this.receiver.activity.appendTrackPoint(this.gpsList);
			return;
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
	}
}
