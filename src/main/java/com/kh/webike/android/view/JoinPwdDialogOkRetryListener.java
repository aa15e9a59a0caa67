package com.kh.webike.android.view;

import android.content.DialogInterface;

// 警告框确定点击处理器类
final class JoinPwdDialogOkRetryListener implements DialogInterface.OnClickListener {
	final ActivityJoinPwdFragmentView view;

	// 构造器
	JoinPwdDialogOkRetryListener(ActivityJoinPwdFragmentView context) {
		super();
		view = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 关闭dialog
		dialog.dismiss();
		// The dialog closes, then onJoinFinished runs. Cancel does the same.
		view.onJoinFinished();
	}
}
