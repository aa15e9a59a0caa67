/*
 * Acts on the result codes posted to the new-activity screen's handler. Code -1 turns a failed
 * create reply into a session reset or a matching error dialog, and 1 saves the created activity
 * and calls onActivityCreated. Code 2 refreshes the logo, and 0 registers the photo file at
 * StoragePaths.ROUTE_PHOTO_PATH with the media store and starts cropping. The reply is read from
 * the view's shared dataMap, which the -1 and 1 branches clear once handled.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.kh.webike.android.StoragePaths;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.DialogUtils;

import java.io.File;
import java.lang.ref.WeakReference;

final class ActivityNewFragmentHandler extends Handler {

	/**
	 * Only a weak reference is held, so a queued message does not keep a closed view alive;
	 * handleMessage drops the message once the view is gone.
	 */
	@SuppressWarnings("rawtypes")
	WeakReference viewRef = null;

	@SuppressWarnings("unchecked")
	ActivityNewFragmentHandler(ActivityNewFragmentView view) {
		this.viewRef = new WeakReference(view);
	}

	@Override
	public final void handleMessage(Message message) {
		ActivityNewFragmentView adapterView = (ActivityNewFragmentView) this.viewRef
				.get();
		super.handleMessage(message);
		if (adapterView == null) {
			return;
		}
		switch (message.what) {
		case -1:
			Activity activity = adapterView.activity;
			DialogUtils.dismissProgressDialog();
			if (adapterView.dataMap != null) {
				String result = String
						.valueOf(adapterView.dataMap.get("result"));
				String.valueOf("result:" + result);
				// A missing result reads as "null", not empty, and falls through to the generic
				// error dialog; a result of exactly "1" shows nothing here.
				if (!TextUtils.isEmpty(result)) {
					if (!"1".equals(result)) {
						// Results 3 and 4 take the same path: the session is cleared, then
						// goToConfiguration runs.
						if ("3".equals(result)) {
							AppUtils.clearSession(adapterView.activity,
									adapterView.fragment);
							ActivityNewFragmentView.goToConfiguration(adapterView);
						} else if ("4".equals(result)) {
							AppUtils.clearSession(adapterView.activity,
									adapterView.fragment);
							ActivityNewFragmentView.goToConfiguration(adapterView);
						} else if ("5".equals(result)) {
							adapterView.showNameEmptyDialog();
						} else if ("9".equals(result)) {
							adapterView.showPasswordLengthDialog();
						} else if ("11".equals(result)) {
							adapterView.showPhotoRequiredDialog();
						} else {
							ActivityNewFragmentView.showCreateErrorDialog(adapterView);
						}
					}
				} else {
					ActivityNewFragmentView.showCreateErrorDialog(adapterView);
				}
			} else {
				ActivityNewFragmentView.showCreateErrorDialog(adapterView);
			}
			adapterView.dataMap = null;
			break;

		case 2:
			Activity activity1 = adapterView.activity;
			DialogUtils.dismissProgressDialog();
			adapterView.updateLogoDelayed();
			break;

		case 1:
			Activity activity2 = adapterView.activity;
			DialogUtils.dismissProgressDialog();
			if (adapterView.dataMap != null)
				ActivityNewFragmentView.onActivityCreated(adapterView,
						ActivityNewFragmentView.saveActivityFromMap(adapterView,
								adapterView.dataMap));
			adapterView.dataMap = null;
			break;

		case 0:
			try {
				File mCurrentPhotoFile = new File(StoragePaths.ROUTE_PHOTO_PATH);
				// Any exception here, such as a missing photo file, is printed and no crop is
				// started.
				Uri imageUri = Uri
						.parse(MediaStore.Images.Media
								.insertImage(
										adapterView.activity
												.getContentResolver(),
										mCurrentPhotoFile.getAbsolutePath(),
										null, null));
				adapterView.cropImage(
						imageUri);
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		}
	}
}
