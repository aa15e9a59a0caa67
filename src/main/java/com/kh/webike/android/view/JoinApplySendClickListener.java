/*
 * Click listener holding one join-apply view and passing it to the static submitJoinApply on each
 * click; the clicked view argument is not used.
 */
package com.kh.webike.android.view;

import android.view.View;

// 提交加入申请的点击处理器类
final class JoinApplySendClickListener implements View.OnClickListener {
	final ActivityJoinApplyFragmentView view;

	// 构造器
	JoinApplySendClickListener(ActivityJoinApplyFragmentView context) {
		super();
		view = context;
	}

	/**
	 * 响应单击动作
	 */
	@Override
	public final void onClick(View v) {
		// Delegates every click on the join button to submitJoinApply.
		ActivityJoinApplyFragmentView.submitJoinApply(view);
	}

}
