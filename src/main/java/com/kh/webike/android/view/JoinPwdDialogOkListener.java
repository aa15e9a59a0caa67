/*
 * OK button of the password join alert: it dismisses the dialog and then calls navigateAfterJoin,
 * and cancelling the alert does the same.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

// 警告框确定点击处理器类
final class JoinPwdDialogOkListener implements DialogInterface.OnClickListener {

	final ActivityJoinPwdFragmentView view;

	// 构造器
	JoinPwdDialogOkListener(ActivityJoinPwdFragmentView context) {
		super();
		view = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 关闭dialog
		dialog.dismiss();
		view.navigateAfterJoin();
	}

}
