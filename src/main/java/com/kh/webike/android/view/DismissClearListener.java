package com.kh.webike.android.view;

import android.app.Activity;
import android.content.DialogInterface;

import com.kh.webike.android.util.DensityUtil;

/**
 * Any button runs DensityUtil.toggleKeyboard on the watch password field and then dismisses the
 * dialog.
 */
final class DismissClearListener implements DialogInterface.OnClickListener {
	final ActivityNewFragmentView activityView;

	DismissClearListener(ActivityNewFragmentView view) {
		this.activityView = view;
	}

	@Override
	public final void onClick(DialogInterface dialogInterface, int i) {
		Activity activity = this.activityView.activity;
		DensityUtil.toggleKeyboard(this.activityView.watchPwdEdit);
		dialogInterface.dismiss();
	}
}
