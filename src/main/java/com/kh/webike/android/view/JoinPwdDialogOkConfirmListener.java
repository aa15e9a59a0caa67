/*
 * Confirm button of the password prompt: it dismisses the dialog and then calls
 * DensityUtil.toggleKeyboard on the password field so the user can correct the entry.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

import com.kh.webike.android.util.DensityUtil;

// 提示框点击处理器类
final class JoinPwdDialogOkConfirmListener implements DialogInterface.OnClickListener {
	final ActivityJoinPwdFragmentView view;

	// 构造器
	JoinPwdDialogOkConfirmListener(ActivityJoinPwdFragmentView context) {
		super();
		view = context;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// 关闭dialog
		dialog.dismiss();
		DensityUtil.toggleKeyboard(view.pwdEdit);

	}

}
