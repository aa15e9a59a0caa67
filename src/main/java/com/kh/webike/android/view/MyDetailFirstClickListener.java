package com.kh.webike.android.view;

import android.view.View;

// 保存详细信息的点击处理器类
final class MyDetailFirstClickListener implements View.OnClickListener {
	final ActivityMyDetailFragmentView view;

	// 构造器
	MyDetailFirstClickListener(ActivityMyDetailFragmentView context) {
		super();
		view = context;
	}

	/**
	 * 响应单击动作
	 */
	@Override
	public final void onClick(View v) {
		// Delegates every click to saveDetail.
		view.saveDetail();
	}

}
