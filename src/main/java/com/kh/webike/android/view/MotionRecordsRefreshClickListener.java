/*
 * Click listener that calls release on MotionRecordsMainFragmentView whenever the bound button is
 * tapped.
 */
package com.kh.webike.android.view;

import android.view.View;

/**
 * 摩托我录画面按钮单击监听器
 */
final class MotionRecordsRefreshClickListener implements View.OnClickListener {
	
	private final MotionRecordsMainFragmentView outerView;
	
	MotionRecordsRefreshClickListener(MotionRecordsMainFragmentView outerView) {
		this.outerView = outerView;
	}

	@Override
	public final void onClick(View view) {
		this.outerView.release();
	}

}
