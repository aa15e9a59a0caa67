/*
 * Handles the photo source list: item 0 calls takePhoto, item 1 calls pickPhoto, and any other
 * index only closes the dialog, which is dismissed first in every case.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

final class ChoiceDialogClickListener implements DialogInterface.OnClickListener {
	final ActivityNewFragmentView activityView;

	ChoiceDialogClickListener(ActivityNewFragmentView view) {
		this.activityView = view;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		if (which == 0) {
			ActivityNewFragmentView.takePhoto(this.activityView);
			return;
		}
		if (which == 1)
			ActivityNewFragmentView.pickPhoto(this.activityView);
	}
}
