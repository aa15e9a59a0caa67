/*
 * Delivers photo viewer messages on its looper's thread and holds the activity only weakly, so a
 * queued message does not keep it alive.
 */
package com.kh.webike.android.activity;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class PhotoViewerHandler extends Handler
{

	WeakReference activityRef = null;

	PhotoViewerHandler(PhotoViewerActivity activity)
	{
		this.activityRef = new WeakReference(activity);
	}

	@Override
	public final void handleMessage(Message msg)
	{
		PhotoViewerActivity activity = (PhotoViewerActivity)this.activityRef.get();
		// Messages arriving after the activity is collected are dropped.
		if (activity == null)
		{
			return;
		}
		super.handleMessage(msg);
		switch (msg.what)
		{
			case 1:
				activity.loadBigPicture();
				break;
		}
	}
}
