/*
 * Click listener for a start-time list row that opens that record's detail through
 * MotionRecordsStartTimeListViewNew.openRecordDetail.
 */
package com.kh.webike.android.view;

import android.view.View;

/**
 * 开始时间列表子项单击事件对象
 */
final class StartTimeListClickListener implements View.OnClickListener {
	
	private final MotionRecordsStartTimeListViewNew outerView;
	
	StartTimeListClickListener(MotionRecordsStartTimeListViewNew outerView) {
		this.outerView = outerView;
	}
	
	@Override
	public final void onClick(View view) {
		MotionRecordsStartTimeListViewNew.openRecordDetail(this.outerView);
	}
	
}
