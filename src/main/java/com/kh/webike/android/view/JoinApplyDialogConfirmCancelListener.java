/*
 * Cancelling the join-apply prompt dismisses it and calls DensityUtil.toggleKeyboard on the join
 * reason field, just as the prompt's confirm button does, so the user can go on editing the
 * reason.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

import com.kh.webike.android.util.DensityUtil;

// 提示框取消点击处理器类
final class JoinApplyDialogConfirmCancelListener implements DialogInterface.OnCancelListener {

	final ActivityJoinApplyFragmentView view;

	// 构造器
	JoinApplyDialogConfirmCancelListener(ActivityJoinApplyFragmentView context) {
		super();
		view = context;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		DensityUtil.toggleKeyboard(view.joinReasonEdit);
	}

}
