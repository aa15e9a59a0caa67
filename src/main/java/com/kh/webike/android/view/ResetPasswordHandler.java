package com.kh.webike.android.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.kh.webike.android.util.DialogUtils;

import java.lang.ref.WeakReference;

/**
 * Callback handler for UserResetPasswordFragmentView.
 *
 */
final class ResetPasswordHandler extends Handler {
	/**
	 * Reference to the outer class.
	 */
	WeakReference viewRef = null;
	
	/**
	 * Default constructor of ResetPasswordHandler
	 * class with UserResetPasswordFragmentView
	 * as a parameter.
	 * 
	 * @param outerViewIn
	 * 				The extra instance of the outer class.
	 */
	ResetPasswordHandler(final UserResetPasswordFragmentView outerViewIn) {
		viewRef = new WeakReference(outerViewIn);
	}
	
	@Override
	public final void handleMessage(final Message msg) {
		// Held weakly so that pending messages do not keep the view alive after it goes away.
		final UserResetPasswordFragmentView thisView = (UserResetPasswordFragmentView) viewRef.get();

		super.handleMessage(msg);
		if (thisView == null) {
			return;
		}

		switch (msg.what) {
		// Every failure shows the same alert, because the result code in dataMap is not inspected.
		case -1:
		{ // Failure.
			final Activity activity = thisView.activity;
			DialogUtils.dismissProgressDialog();

			UserResetPasswordFragmentView.access$2000(thisView);
			thisView.dataMap = null;
			break;
		}
		case 1:
		{ // Done.
			final Activity activity = thisView.activity;
			DialogUtils.dismissProgressDialog();

			// The success alert shows only while dataMap is set. The map is cleared after both
			// outcomes so the next request starts empty.
			if (thisView.dataMap != null) {
				UserResetPasswordFragmentView.access$1900(thisView);
			}
			thisView.dataMap = null;
			break;
		}
		default:
			break;
		}
	}
}
