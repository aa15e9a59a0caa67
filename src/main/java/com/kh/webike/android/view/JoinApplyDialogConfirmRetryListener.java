package com.kh.webike.android.view;

import android.content.DialogInterface;

import com.kh.webike.android.util.DensityUtil;

// 提示框点击处理器类
final class JoinApplyDialogConfirmRetryListener implements DialogInterface.OnClickListener {
	final ActivityJoinApplyFragmentView view;

	// 构造器
	JoinApplyDialogConfirmRetryListener(ActivityJoinApplyFragmentView context) {
		super();
		view = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 关闭dialog
		dialog.dismiss();
		DensityUtil.toggleKeyboard(view.joinReasonEdit);
		// The keyboard is reopened on the reason field first, then submitJoinApply runs.
		ActivityJoinApplyFragmentView.submitJoinApply(view);
	}
}
