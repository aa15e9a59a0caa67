/*
 * Long-press listener for a start-time row that shows the delete confirmation dialog through
 * MotionRecordsStartTimeListViewNew.
 */
package com.kh.webike.android.view;

import android.view.View;

/**
 * 开始时间列表子项长按事件对象
 */
final class StartTimeListLongClickListener implements View.OnLongClickListener {
	
	private final MotionRecordsStartTimeListViewNew outerView;
	
	StartTimeListLongClickListener(MotionRecordsStartTimeListViewNew outerView) {
		this.outerView = outerView;
	}
	
	@Override
	public final boolean onLongClick(View view) {
		/* 显示确认对话框 */
		MotionRecordsStartTimeListViewNew.showDeleteConfirmDialog(this.outerView);
		// Returning true consumes the long press, so no ordinary click, and no record detail,
		// follows it.
		return true;
	}
	
}
