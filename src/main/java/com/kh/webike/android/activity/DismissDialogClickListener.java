package com.kh.webike.android.activity;

import android.content.DialogInterface;

/**
 * Dialog button handler that dismisses the dialog and then leaves the replay map through goBack.
 */
final class DismissDialogClickListener implements
		DialogInterface.OnClickListener {
	final MyTrackResultMapV2Activity activity;
	
	DismissDialogClickListener(final MyTrackResultMapV2Activity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(final DialogInterface dialog, final int which) {
		dialog.dismiss();
		MyTrackResultMapV2Activity.goBack(activity);
	}
}
