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

/**
 * Handles the what codes sent by the worker runnables on the looper of the creating thread. The
 * view is held weakly so queued messages do not keep it alive.
 */
final class UserInformationHandler extends Handler {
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

		switch (msg.what) {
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
				// refresh, and 3 calls onPhotoSelected without hiding either.
				if (view.params.get("requestPhoto").equals("0")) {
					view.hideRefreshContent();
					UserInformationFragmentView.onPhotoUploaded(view, view.params);
				} else if (view.params.get("requestPhoto").equals("1")) {
					view.hideRefreshImg();
					UserInformationFragmentView.onPhotoSelected(view, view.params);
				} else if (view.params.get("requestPhoto").equals("3")) {
					UserInformationFragmentView.onPhotoSelected(view, view.params);
				}
			} else {
				view.hideRefreshContent();
				view.hideRefreshImg();
			}
			// params is dropped after each handled message, so a later message never sees an old
			// response.
			view.params = null;
			break;
		case -1:

			if (view.params != null) {
				String obj = String.valueOf(view.params.get("requestPhoto"));
				if (obj.equals("0")) {
					// Result 6 clears the session and calls showLoginExpired, skipping
					// hideRefreshContent and handlePhotoFailure.
					if ("6".equals(String.valueOf(view.params
							.get("result")))) {
						AppUtils.clearSession(view.activity,
								view.fragment);
						UserInformationFragmentView.showLoginExpired(view);
						// params are kept for the login-expired handling
						break;
					} else {
						view.hideRefreshContent();
						UserInformationFragmentView.handlePhotoFailure(view, "0");
					}
				} else if (obj.equals("1")) {
					view.hideRefreshImg();
					UserInformationFragmentView.handlePhotoFailure(view, "1");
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
				UserInformationFragmentView.onSaveResult(view, view.params);
				UserInformationFragmentView.finishSave(view);
			}
			view.params = null;
			break;
		case 3:
			activity = view.activity;
			DialogUtils.dismissProgressDialog();
			if (view.params != null) {
				UserInformationFragmentView.clearLoginState(view);
				AppUtils.clearSession(view.activity,
						view.fragment);
				UserInformationFragmentView.refreshAfterUpdate(view);
			}
			view.params = null;
			break;
		case -2:
			activity = view.activity;
			DialogUtils.dismissProgressDialog();
			UserInformationFragmentView.onUploadFailed(view);
			view.params = null;
			break;
		// Same steps as case 3 but without requiring params, so a failed call still clears the
		// login state and session.
		case -3:
			activity = view.activity;
			DialogUtils.dismissProgressDialog();
			UserInformationFragmentView.clearLoginState(view);
			AppUtils.clearSession(view.activity,
					view.fragment);
			UserInformationFragmentView.refreshAfterUpdate(view);
			view.params = null;
			break;
		}
	}
}
