package com.kh.webike.android.view;

import android.app.Activity;
import android.content.DialogInterface;

import com.kh.webike.android.util.DensityUtil;

/**
 * Cancel handler for a dialog: runs DensityUtil.toggleKeyboard on the name field, and only then
 * dismisses the dialog.
 */
final class ClearInputOnCancelListener implements DialogInterface.OnCancelListener {
	final ActivityNewFragmentView activityView;

	ClearInputOnCancelListener(ActivityNewFragmentView view) {
		this.activityView = view;
	}

	@Override
	public final void onCancel(DialogInterface di) {
		Activity activity = this.activityView.activity;
		DensityUtil.toggleKeyboard(this.activityView.nameEdit);
		di.dismiss();
	}
}
