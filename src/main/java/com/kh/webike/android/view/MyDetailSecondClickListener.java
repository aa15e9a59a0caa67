package com.kh.webike.android.view;

import android.view.View;

// 关闭详细界面的点击处理器类
final class MyDetailSecondClickListener implements View.OnClickListener {
	final ActivityMyDetailFragmentView view;

	// 构造器
	MyDetailSecondClickListener(ActivityMyDetailFragmentView context) {
		super();
		view = context;
	}

	/**
	 * 响应单击动作
	 */
	@Override
	public final void onClick(View v) {
		// Delegates every click to closeDetail.
		view.closeDetail();
	}

}
