package com.kh.webike.android.view;

import android.content.DialogInterface;

import com.kh.webike.android.util.DensityUtil;

// 提示框取消点击处理器类
final class JoinApplyDialogConfirmRetryCancelListener implements
		DialogInterface.OnCancelListener {
	final ActivityJoinApplyFragmentView view;

	// 构造器
	JoinApplyDialogConfirmRetryCancelListener(ActivityJoinApplyFragmentView context) {
		super();
		view = context;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		dialog.dismiss();
		DensityUtil.toggleKeyboard(view.joinReasonEdit);
		// Cancelling behaves like the retry button: keyboard on the reason field, then submitJoinApply.
		ActivityJoinApplyFragmentView.submitJoinApply(view);
	}

}
