/*
 * Confirm button of the join-apply prompt: it dismisses the dialog and calls
 * DensityUtil.toggleKeyboard on the join reason field, and cancelling the prompt does the same
 * through its cancel listener.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

import com.kh.webike.android.util.DensityUtil;

// 提示框点击处理器类
final class JoinApplyDialogConfirmListener implements DialogInterface.OnClickListener {
	final ActivityJoinApplyFragmentView view;

	// 构造器
	JoinApplyDialogConfirmListener(ActivityJoinApplyFragmentView context) {
		super();
		view = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 关闭dialog
		dialog.dismiss();
		DensityUtil.toggleKeyboard(view.joinReasonEdit);
	}

}
