/*
 * Click handler on the password screen that calls navigateAfterJoin, the same step taken by the
 * password join alert's buttons.
 */
package com.kh.webike.android.view;

import android.view.View;

// 验证密码界面点击处理器类
final class JoinPwdSubmitClickListener implements View.OnClickListener {
	final ActivityJoinPwdFragmentView view;

	// 构造器
	JoinPwdSubmitClickListener(ActivityJoinPwdFragmentView context) {
		super();
		view = context;
	}

	/**
	 * 响应单击动作
	 */
	@Override
	public final void onClick(View v) {
		view.navigateAfterJoin();
	}

}
