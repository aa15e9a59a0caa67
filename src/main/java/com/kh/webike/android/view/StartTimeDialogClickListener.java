/*
 * Confirmation handler that closes the delete dialog and then starts the delete task. which is not
 * checked, so this listener belongs only on the confirming button.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

/**
 * 开始时间列表删除确认事件对象
 */
final class StartTimeDialogClickListener implements DialogInterface.OnClickListener {
	
	private final MotionRecordsStartTimeListViewNew outerView;
	
	StartTimeDialogClickListener(MotionRecordsStartTimeListViewNew outerView) {
		this.outerView = outerView;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		MotionRecordsStartTimeListViewNew.startDeleteTask(this.outerView);
	}
	
}
