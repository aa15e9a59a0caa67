/*
 * Dismisses the dialog first. Then, when the upgrade info is not empty, it parses the info as a
 * Uri and starts an ACTION_VIEW intent for it from the main screen.
 */
package com.kh.webike.android.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Confirms the upgrade prompt: opens the upgrade info, the new version's download address.
 */
final class UpgradeConfirmListener implements DialogInterface.OnClickListener {

	private final MainFragmentActivity activity;
	private final String upgradeInfo;

	UpgradeConfirmListener(MainFragmentActivity activity, String upgradeInfo) {
		this.activity = activity;
		this.upgradeInfo = upgradeInfo;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Empty or null info only closes the dialog.
		if (!TextUtils.isEmpty(upgradeInfo)) {
			Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(upgradeInfo));
			activity.startActivity(intent);
		}
	}
}
