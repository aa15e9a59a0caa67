/*
 * Updates a channel activity row's logo in response to posted codes. It holds the row view only
 * weakly, so a queued message does nothing once the view is collected.
 */
package com.kh.webike.android.view;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.kh.webike.android.util.BitmapCache;

import java.lang.ref.WeakReference;

final class ChannelAvatarHandler extends Handler {

	@SuppressWarnings("rawtypes")
	WeakReference viewRef = null;

	@SuppressWarnings("unchecked")
	ChannelAvatarHandler(ActivityAllFromChannelAdapterView view) {
		this.viewRef = new WeakReference(view);
	}

	@Override
	public final void handleMessage(Message message) {
		ActivityAllFromChannelAdapterView adapterView = (ActivityAllFromChannelAdapterView) this.viewRef.get();
		super.handleMessage(message);
		if (adapterView == null) {
			return;
		}
		// Code -3 (no saved file) starts the download, 1 shows the downloaded logo, and 3 a cached
		// clip. Other codes do nothing.
		switch (message.what) {
		case -3:
			ActivityAllFromChannelAdapterView.startLogoThread(adapterView);
			break;
		case 1:
			ActivityAllFromChannelAdapterView.showCachedLogo(adapterView);
			break;
		case 3:
			BitmapCache imageLoader = adapterView.imageLoader;
			// The cache key is the activity id followed by a fixed suffix, e.g. id 42 gives
			// "42cutW144H144Round"; a cache miss leaves the current image.
			Bitmap clip = BitmapCache.getBitmap(new StringBuilder(String.valueOf(adapterView.activityBean.getActivityId())).append("cutW144H144Round").toString());
			if (clip != null)
				adapterView.logoImage.setImageBitmap(clip);
			break;
		}
	}
}
