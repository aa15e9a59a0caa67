/*
 * Main-thread callback for TestCurrentUserDbMainFragment, holding it only weakly.
 * LoadCurrentUserListTask builds the adapter and sends what 0. This handler then hides the
 * progress bar, attaches that adapter and shows the list.
 */
package com.kh.webike.android.test;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

final class CurrentUserFragmentHandler extends Handler {
	
	WeakReference fragmentRef = null;

	CurrentUserFragmentHandler(TestCurrentUserDbMainFragment fragment) {
		fragmentRef = new WeakReference(fragment);
	}

	@Override
	public void handleMessage(final Message msg) {
		final TestCurrentUserDbMainFragment fragment = (TestCurrentUserDbMainFragment) fragmentRef.get();
		// The fragment may already have been collected, so the message is dropped; any what other
		// than 0 is also ignored.
		if (fragment == null) {
			return;
		}
		switch (msg.what) {
			case 0:
				if (fragment.progressBar.getVisibility() == View.VISIBLE) {
					fragment.progressBar.setVisibility(View.GONE);
				}

				fragment.listView.setAdapter(fragment.adapter);
				fragment.listView.setVisibility(View.VISIBLE);

				break;
		}
	}
}
