/*
 * Copies the checkbox state into the password fragment view's savePwd flag each time the state
 * changes: true when checked and false when cleared.
 */
package com.kh.webike.android.view;

import android.widget.CompoundButton;

// 是否保存密码的勾选处理器类
final class JoinPwdCheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

	final ActivityJoinPwdFragmentView view;

	// 构造器
	JoinPwdCheckedChangeListener(ActivityJoinPwdFragmentView context) {
		super();
		view = context;
	}

	@Override
	public final void onCheckedChanged(CompoundButton buttonView,
			boolean isChecked) {
		// 记录勾选状态
		if (isChecked) {
			view.savePwd = true;
		} else {

			view.savePwd = false;
		}

	}
}
