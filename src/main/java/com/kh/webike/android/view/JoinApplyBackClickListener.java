/*
 * Click listener bound to one join-apply view; every click goes through that view's
 * routeAfterJoin, whichever view was clicked.
 */
package com.kh.webike.android.view;

import android.view.View;

// 加入后跳转的点击处理器类
final class JoinApplyBackClickListener implements View.OnClickListener {
	final ActivityJoinApplyFragmentView view;

	// 构造器
	JoinApplyBackClickListener(ActivityJoinApplyFragmentView context) {
		super();
		view = context;
	}

	/**
	 * 响应单击动作
	 */
	@Override
	public final void onClick(View v) {
		// Same routing as the OK and cancel handlers of the join dialog.
		view.routeAfterJoin();
	}

}
