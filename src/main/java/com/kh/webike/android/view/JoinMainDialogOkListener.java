/*
 * OK button of the join main alert: it dismisses the dialog and then calls returnToList, and
 * cancelling the alert does the same.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

// 警告框确定点击处理器类
final class JoinMainDialogOkListener implements DialogInterface.OnClickListener {
	final ActivityJoinMainFramgentView view;

	// 构造器
	JoinMainDialogOkListener(ActivityJoinMainFramgentView context) {
		super();
		view = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 关闭dialog
		dialog.dismiss();
		view.returnToList();
	}

}
