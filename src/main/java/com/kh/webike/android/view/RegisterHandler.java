/*
 * Handles, on the handler's thread, the replies the register job posts: what 1 after a "1" result
 * and what -1 otherwise. It reads the reply map that the job left in the view's userData. The view
 * is held only through a weak reference. On failure it picks an alert from the reply's result
 * code, and on success it saves the user, shows the success alert, syncs and starts login. For
 * what 0 it adds the photo file to the media store and crops it, and after either reply case
 * userData is cleared so a later message cannot reuse an old reply.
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
import java.io.FileNotFoundException;
import java.lang.ref.WeakReference;

/**
 * Handler for UserRegisterFragmentView.
 *
 */
final class RegisterHandler extends Handler {
	/**
	 * The view class to communicate with.
	 */
	WeakReference viewRef = null;

	/**
	 * Default constructor of RegisterHandler class with
	 * UserRegisterFragmentView as parameter.
	 * 
	 * @param inView
	 *            The UserRegisterFragmentView object.
	 */
	RegisterHandler(final UserRegisterFragmentView inView) {
		viewRef = new WeakReference(inView);
	}

	/**
	 * Override the default Handler method.
	 */
	@Override
	public final void handleMessage(final Message msg) {
		final UserRegisterFragmentView thisView = (UserRegisterFragmentView) viewRef.get();
		// Once the view has been collected, get returns null and the message is dropped before any
		// state is touched.
		if (thisView == null) {
			return;
		}

		super.handleMessage(msg);

		switch (msg.what) {
		case -1: // Failure.
		{
			final Activity activity = thisView.activity;
			DialogUtils.dismissProgressDialog();

			// Parse errors.
			if (thisView.userData != null) {
				// String.valueOf turns a missing key into the text "null", which is not empty, so
				// only the "msg_newuser" match decides whether an alert is shown here.
				final String errmsg = String.valueOf(thisView.userData.get("message"));

				if (!TextUtils.isEmpty(errmsg)) {
					if ("msg_newuser".equals(errmsg)) {

						// Show error messages.
						final String errcode = String.valueOf(thisView.userData.get("result"));
						// Example: result "8" reaches the failed-8 alert, while an unlisted code
						// such as "-1", which the job stores when it throws, falls through to the
						// generic alert.
						if (TextUtils.isEmpty(errcode)) {
							UserRegisterFragmentView.showRegisterErrorAlert(thisView);
						} else if ("0".equals(errcode)) {
							UserRegisterFragmentView.showRegisterErrorAlert(thisView);
						} else if ("8".equals(errcode)) {
							UserRegisterFragmentView.showRegisterFailed8Alert(thisView);
						} else if ("3".equals(errcode)) {
							thisView.showNameEmptyAlert();
						} else if ("4".equals(errcode)) {
							thisView.showPasswordLengthAlert();
						} else if ("5".equals(errcode)) {
							thisView.showEmailEmptyAlert();
						} else if ("7".equals(errcode)) {
							UserRegisterFragmentView.showRegisterFailed7Alert(thisView);
						} else if ("12".equals(errcode)) {
							thisView.showPhotoRequiredAlert();
						} else {
							UserRegisterFragmentView.showRegisterErrorAlert(thisView);
						}
					}
				}
			} else {
				// A missing reply map also gets the generic alert.
				UserRegisterFragmentView.showRegisterErrorAlert(thisView);
			}

			// Clear potential residual data.
			thisView.userData = null;
			break;
		}
		case 0: // Take photo using camera
		{
			final Activity activity = thisView.activity;
			DialogUtils.dismissProgressDialog();

			Uri contentUri = null;

			try {
				final File f = new File(StoragePaths.ROUTE_PHOTO_PATH);
				// If the file cannot be found, the exception is only printed and cropImage
				// receives a null contentUri.
				contentUri = Uri.parse(MediaStore.Images.Media.insertImage(thisView.activity.getContentResolver(), f.getAbsolutePath(), null, null));
			} catch (final FileNotFoundException e) {
				e.printStackTrace();
			}

			thisView.cropImage(contentUri);
			break;
		}
		case 1: // Done.
		{
			final Activity activity = thisView.activity;
			DialogUtils.dismissProgressDialog();

			// Unlike the failure case, a missing message key is checked here, so only a reply
			// naming msg_newuser runs the success steps.
			if (thisView.userData != null && thisView.userData.get("message") != null) {
				final String errmsg = String.valueOf(thisView.userData.get("message"));

				if (!TextUtils.isEmpty(errmsg)) {
					if ("msg_newuser".equals(errmsg)) {
						UserRegisterFragmentView.saveUserData(thisView, thisView.userData);
						UserRegisterFragmentView.showRegisterSuccessAlert(thisView);
						AppUtils.syncInBackground(thisView.activity);
						UserRegisterFragmentView.startLoginThread(thisView);
					}
				}
			}

			// Clear potential residual data.
			thisView.userData = null;
			break;
		}
		default:
			break;
		}
	}
}
