/*
 * Confirm handler for clearing caches. It dismisses the dialog, then empties the app-level cache
 * held by view.app, and finally clears the image, data and file caches through AppUtils using the
 * view's activity.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

import com.kh.webike.android.util.AppUtils;

final class ClearCacheClickListener implements DialogInterface.OnClickListener {

	final UserInformationFragmentView view;

	ClearCacheClickListener(UserInformationFragmentView userInformationView) {
		super();
		view = userInformationView;
	}
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		view.app.clearCache();
		AppUtils.clearImageCache(view.activity);
		AppUtils.clearDataCache(view.activity);
		AppUtils.clearFileCache(view.activity);
	}

}
