/*
 * Flips the detail fragment view's track checkbox on each click, so the clicked view acts like the
 * box itself. Because setChecked changes the state, the box's own change listeners still fire.
 */
package com.kh.webike.android.view;

import android.view.View;

// 切换勾选状态的点击处理器类
final class MyDetailCheckToggleClickListener implements View.OnClickListener {
	final ActivityMyDetailFragmentView view;

	// 构造器
	MyDetailCheckToggleClickListener(ActivityMyDetailFragmentView context) {
		super();
		view = context;
	}

	/**
	 * 响应单击动作
	 */
	@Override
	public final void onClick(View v) {
		if (view.trackCheckBox.isChecked()) {
			view.trackCheckBox.setChecked(false);
		} else {
			view.trackCheckBox.setChecked(true);
		}
	}

}
