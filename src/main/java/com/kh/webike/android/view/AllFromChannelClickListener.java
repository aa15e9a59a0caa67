package com.kh.webike.android.view;

import android.view.View;

// 进入详细界面点击处理器类
final class AllFromChannelClickListener implements View.OnClickListener {
	final ActivityAllFromChannelAdapterView view;

	// 构造器
	AllFromChannelClickListener(ActivityAllFromChannelAdapterView context) {
		super();
		view = context;
	}

	/**
	 * 响应单击动作
	 */
	@Override
	public final void onClick(View v) {
		// Delegates every click to openActivityDetail on the adapter view.
		ActivityAllFromChannelAdapterView.openActivityDetail(view);
	}

}
