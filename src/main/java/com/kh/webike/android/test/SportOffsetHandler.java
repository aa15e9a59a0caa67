/*
 * Result handler for SportOffsetSendTask, keeping TestGetSportOffsetInfoFragment weakly. Both -1
 * and 1 only dismiss the shared progress dialog.
 */
package com.kh.webike.android.test;

import android.os.Handler;
import android.os.Message;

import com.kh.webike.android.util.DialogUtils;

import java.lang.ref.WeakReference;

final class SportOffsetHandler extends Handler {

	WeakReference fragmentRef = null;

	SportOffsetHandler(TestGetSportOffsetInfoFragment fragment) {
		fragmentRef = new WeakReference(fragment);
	}

	@Override
	public void handleMessage(final Message msg) {
		final TestGetSportOffsetInfoFragment fragment = (TestGetSportOffsetInfoFragment) fragmentRef.get();
		super.handleMessage(msg);
		
		switch (msg.what) {
			case -1:
				DialogUtils.dismissProgressDialog();
				break;
			case 1:
				DialogUtils.dismissProgressDialog();
				break;
		}
	}
}
