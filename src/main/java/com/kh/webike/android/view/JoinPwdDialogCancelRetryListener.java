/*
 * Handles cancel on the password join retry alert: the dialog is dismissed and onJoinFinished is
 * called on the password fragment view.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

// 警告框取消点击处理器类
final class JoinPwdDialogCancelRetryListener implements DialogInterface.OnCancelListener {
	final ActivityJoinPwdFragmentView view;

	// 构造器
	JoinPwdDialogCancelRetryListener(ActivityJoinPwdFragmentView context) {
		super();
		view = context;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		// Cancelling finishes exactly like pressing OK.
		view.onJoinFinished();

	}

}
