package com.kh.webike.android.view;

import android.view.View;

// 刷新界面点击处理器类
final class JoinApplyRefreshClickListener implements View.OnClickListener {
	final ActivityJoinApplyFragmentView view;

	// 构造器
	JoinApplyRefreshClickListener(ActivityJoinApplyFragmentView context) {
		super();
		view = context;
	}

	/**
	 * 响应单击动作
	 */
	@Override
	public final void onClick(View v) {
		// Delegates every click on the refresh target to submitJoinApply.
		ActivityJoinApplyFragmentView.submitJoinApply(view);
	}

}
