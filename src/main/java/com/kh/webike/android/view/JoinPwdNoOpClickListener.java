/*
 * Click handler whose onClick does nothing; it keeps a reference to the password fragment view but
 * never reads it.
 */
package com.kh.webike.android.view;

import android.view.View;

// 空点击处理器类
final class JoinPwdNoOpClickListener implements View.OnClickListener {

	final ActivityJoinPwdFragmentView view;

	// 构造器
	JoinPwdNoOpClickListener(ActivityJoinPwdFragmentView context) {
		super();
		view = context;
	}

	/**
	 * 响应单击动作
	 */
	@Override
	public final void onClick(View v) {

	}

}
