/*
 * Runnable that tells the outer view's refreshView to show its pull label when run.
 */
package com.kh.webike.android.view;

/**
 * 摩托我录画面暂停线程
 */
final class MotionRecordsPauseTask implements Runnable {
	
	private final MotionRecordsMainFragmentView outerView;
	
	MotionRecordsPauseTask(MotionRecordsMainFragmentView outerView) {
		this.outerView = outerView;
	}
	
	@Override
	public final void run() {
		this.outerView.refreshView.showPullLabel();
	}
	
}
