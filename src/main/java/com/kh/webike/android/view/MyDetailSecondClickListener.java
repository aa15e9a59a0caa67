package com.kh.webike.android.view;

import android.view.View;

// Click handler for the view/modify toggle button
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
		// Delegates every click to switchToModifyMode.
		ActivityMyDetailFragmentView.switchToModifyMode(view);
	}

}
