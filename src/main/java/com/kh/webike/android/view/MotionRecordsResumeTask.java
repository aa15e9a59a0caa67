/*
 * Runnable that tells the outer view's refreshView to show its pull-up label when run.
 */
package com.kh.webike.android.view;

/**
 * 摩托我录画面继续线程
 */
final class MotionRecordsResumeTask implements Runnable {
	
	private final MotionRecordsMainFragmentView outerView;
	
	MotionRecordsResumeTask(MotionRecordsMainFragmentView outerView) {
		this.outerView = outerView;
	}
	
	@Override
	public final void run() {
		this.outerView.refreshView.showPullUpLabel();
	}
	
}
