/*
 * Dialog button handler for TestDbMainFragment. It calls AppUtils.clearChannelData with the
 * fragment's activity and then dismisses the dialog that was clicked.
 */
package com.kh.webike.android.test;

import android.content.DialogInterface;

import com.kh.webike.android.util.AppUtils;

final class ClearDbConfirmClickListener implements DialogInterface.OnClickListener {

	final TestDbMainFragment fragment;

	ClearDbConfirmClickListener(TestDbMainFragment frag) {
		fragment = frag;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppUtils.clearChannelData(fragment.activity);
		dialog.dismiss();
	}
}
