/*
 * OK button of the join-apply alert: it dismisses the dialog and then calls routeAfterJoin, and
 * cancelling the alert leads to the same call.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

// 警告框确定点击处理器类
final class JoinApplyDialogOkListener implements DialogInterface.OnClickListener {
	final ActivityJoinApplyFragmentView view;

	// 构造器
	JoinApplyDialogOkListener(ActivityJoinApplyFragmentView context) {
		super();
		view = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 关闭dialog
		dialog.dismiss();
		view.routeAfterJoin();
	}

}
