/*
 * Routes a click on the join main screen to the fragment view's openApplyJoin; the view reference
 * is set once in the constructor.
 */
package com.kh.webike.android.view;

import android.view.View;

// 重新加载界面点击处理器类
final class JoinMainReloadClickListener implements View.OnClickListener {
	final ActivityJoinMainFramgentView view;

	// 构造器
	JoinMainReloadClickListener(ActivityJoinMainFramgentView context) {
		super();
		view = context;
	}

	/**
	 * 响应单击动作
	 */
	@Override
	public final void onClick(View v) {
		// Delegates every click to openApplyJoin.
		view.openApplyJoin();
	}

}
