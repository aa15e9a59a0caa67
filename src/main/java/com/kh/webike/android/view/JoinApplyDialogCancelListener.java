/*
 * Closes the join-apply alert when it is cancelled, then calls routeAfterJoin on the fragment
 * view, which is the same step its OK button takes.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

// 警告框取消点击处理器类
final class JoinApplyDialogCancelListener implements DialogInterface.OnCancelListener {
	final ActivityJoinApplyFragmentView view;

	// 构造器
	JoinApplyDialogCancelListener(ActivityJoinApplyFragmentView context) {
		super();
		view = context;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		view.routeAfterJoin();
	}

}
