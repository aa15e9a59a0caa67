/*
 * Routes a click on the password join screen to the fragment view's togglePasswordVisibility; the
 * view reference is set once in the constructor.
 */
package com.kh.webike.android.view;

import android.view.View;

// 重新加载界面点击处理器类
final class JoinPwdReloadClickListener implements View.OnClickListener {
	final ActivityJoinPwdFragmentView view;

	// 构造器
	JoinPwdReloadClickListener(ActivityJoinPwdFragmentView context) {
		super();
		view = context;
	}

	/**
	 * 响应单击动作
	 */
	@Override
	public final void onClick(View v) {
		// Delegates every click to togglePasswordVisibility.
		view.togglePasswordVisibility();
	}

}
