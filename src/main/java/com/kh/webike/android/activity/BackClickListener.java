/*
 * Click handler that forwards a back press to the offline map activity's currentActivity, as the
 * system back key would.
 */
package com.kh.webike.android.activity;

import android.view.View;

final class BackClickListener implements View.OnClickListener {

	final OfflineMapActivity activity;

	BackClickListener(final OfflineMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.currentActivity.onBackPressed();
	}
}
