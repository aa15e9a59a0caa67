/*
 * Runnable that sends 1 to the fragment's requestHandler. If that call throws, it prints the trace
 * and sends -1 instead.
 */
package com.kh.webike.android.test;

final class SportOffsetSendTask implements Runnable {

	final TestGetSportOffsetInfoFragment fragment;

	SportOffsetSendTask(TestGetSportOffsetInfoFragment frag) {
		fragment = frag;
	}

	public void run() {
		try {
			fragment.requestHandler.sendEmptyMessage(1);
		}
		catch (Exception e) {
			e.printStackTrace();
			fragment.requestHandler.sendEmptyMessage(-1);
		}
	}
}
