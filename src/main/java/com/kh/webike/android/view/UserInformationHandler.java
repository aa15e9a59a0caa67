/*
 * Receives the results of background work for UserInformationFragmentView on the handler's thread
 * and turns them into UI steps. Message what selects the step: 0 after a photo is taken, 1 and -1
 * for user-info queries, 2 and -2 for modifications, and 3 and -3 for logout. A map attached as
 * msg.obj is copied into the shared view.params, which the cases read and most then reset to null.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import com.kh.webike.android.StoragePaths;
import com.kh.webike.android.fragment.ConfigurationMainFragment;
import com.kh.webike.android.util.DialogUtils;
import com.kh.webike.android.util.AppUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;
import java.util.Map;

final class UserInformationHandler extends Handler {
	/**
	 * Held weakly so pending messages do not keep the view alive. Once the view is collected,
	 * messages are dropped at the null check below.
	 */
	WeakReference viewRef = null;

	UserInformationHandler(UserInformationFragmentView userInformationView) {
		super();
		viewRef = new WeakReference(userInformationView);
	}

	@Override
	public final void handleMessage(Message msg) {
		UserInformationFragmentView view = (UserInformationFragmentView) viewRef
				.get();
		super.handleMessage(msg);
		if (view == null) {
			return;
		}
		// A query's reply comes with its message, since the queries run side by side.
		if (msg.obj != null) {
			view.params = (Map) msg.obj;
		}

		switch (msg.what) {
		// Photo capture finished: the progress dialog is closed before the MediaStore insert and
		// the crop step.
		case 0:
			Activity activity = view.activity;
			DialogUtils.dismissProgressDialog();
			Uri bitmapUri = null;
			try {
				// The photo at StoragePaths.ROUTE_PHOTO_PATH is inserted into MediaStore to get a content
				// Uri. If the file is missing, startCrop receives null.
				File bitmapFile = new File(StoragePaths.ROUTE_PHOTO_PATH);
				String insertImage = MediaStore.Images.Media.insertImage(
						view.activity.getContentResolver(),
						bitmapFile.getAbsolutePath(), null, null);
				bitmapUri = Uri.parse(insertImage);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			view.startCrop(bitmapUri);
			break;
		case 1:
			if (view.params != null) {
				// 刷新主界面的用户信息
				if (view.fragment instanceof ConfigurationMainFragment) {
					((ConfigurationMainFragment) view.fragment)
							.refreshUserInfo();
				}
				// requestPhoto picks the follow-up: 0 hides the content refresh, 1 hides the image
				// refresh, and 3 calls onUserPhotoLoaded without hiding either.
				if (view.params.get("requestPhoto").equals("0")) {
					view.hideRefreshContent();
					view.onUserInfoLoaded(view.params);
				} else if (view.params.get("requestPhoto").equals("1")) {
					view.hideRefreshImg();
					view.onUserPhotoLoaded(view.params);
				} else if (view.params.get("requestPhoto").equals("3")) {
					view.onUserPhotoLoaded(view.params);
				}
			} else {
				view.hideRefreshContent();
				view.hideRefreshImg();
			}
			view.params = null;
			break;
		case -1:

			if (view.params != null) {
				String obj = String.valueOf(view.params.get("requestPhoto"));
				// A map without requestPhoto, such as the fallback from QueryUserRunnable, gives
				// "null" and matches no branch, so neither refresh is hidden.
				if (obj.equals("0")) {
					// Result 6 clears the session and calls showNoLoginDialog, skipping
					// hideRefreshContent and showErrorDialog.
					if ("6".equals(String.valueOf(view.params
							.get("result")))) {
						AppUtils.clearSession(view.activity,
								view.fragment);
						view.showNoLoginDialog();
						// params are kept for the login-expired handling
						break;
					} else {
						view.hideRefreshContent();
						view.showErrorDialog("0");
					}
				} else if (obj.equals("1")) {
					view.hideRefreshImg();
					view.showErrorDialog("1");
				}
			} else {
				view.hideRefreshContent();
				view.hideRefreshImg();
			}
			view.params = null;
			break;
		case 2:
			activity = view.activity;
			DialogUtils.dismissProgressDialog();
			if (view.params != null) {
				view.onUserInfoModified(view.params);
				view.showModifySuccessDialog();
			}
			view.params = null;
			break;
		case 3:
			activity = view.activity;
			DialogUtils.dismissProgressDialog();
			// Case 3 acts only with a map in view.params, which an empty message leaves as set
			// earlier. Case -3 below closes the view and clears the session regardless.
			if (view.params != null) {
				view.closeView();
				AppUtils.clearSession(view.activity,
						view.fragment);
				view.showLoggedOutDialog();
			}
			view.params = null;
			break;
		// Failed modification: no map is needed, so the error dialog is shown and params are
		// discarded.
		case -2:
			activity = view.activity;
			DialogUtils.dismissProgressDialog();
			view.showModifyErrorDialog();
			view.params = null;
			break;
		case -3:
			activity = view.activity;
			DialogUtils.dismissProgressDialog();
			view.closeView();
			AppUtils.clearSession(view.activity,
					view.fragment);
			view.showLoggedOutDialog();
			view.params = null;
			break;
		}
	}
}
