/*
 * Cancelling the password prompt dismisses it and calls DensityUtil.toggleKeyboard on the password
 * field, just as the prompt's confirm button does, so the user can retype the password.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

import com.kh.webike.android.util.DensityUtil;

// 提示框取消点击处理器类
final class JoinPwdDialogCancelConfirmListener implements DialogInterface.OnCancelListener {

	final ActivityJoinPwdFragmentView view;

	// 构造器
	JoinPwdDialogCancelConfirmListener(ActivityJoinPwdFragmentView context) {
		super();
		view = context;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {

		dialog.dismiss();
		DensityUtil.toggleKeyboard(view.pwdEdit);

	}

}
