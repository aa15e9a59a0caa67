/*
 * Cancelling the join main alert dismisses it and calls returnToList on the fragment view, the
 * same as its OK button.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

// 警告框取消点击处理器类
final class JoinMainDialogCancelListener implements DialogInterface.OnCancelListener {
	final ActivityJoinMainFramgentView view;

	// 构造器
	JoinMainDialogCancelListener(ActivityJoinMainFramgentView context) {
		super();
		view = context;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		view.returnToList();
	}

}
