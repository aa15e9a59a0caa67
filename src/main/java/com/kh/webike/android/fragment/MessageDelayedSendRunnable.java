/*
 * After a 5 ms pause, posts message -102 to the ui handler carrying the given index, or the
 * fragment's pageSize when the index is -1.
 */
package com.kh.webike.android.fragment;

import android.os.Message;

final class MessageDelayedSendRunnable implements Runnable {

	final MessageFragmentSit sit;
	private final int index;

	MessageDelayedSendRunnable(MessageFragmentSit sit, int index) {
		this.sit = sit;
		this.index = index;
	}

	@Override
	public final void run() {
		try {
			// An interruption or any other error drops the message silently.
			Thread.sleep(5L);
            Message m = new Message();
			m.what = -102;
            if (index == -1) {
                m.obj = sit.pageSize;
            } else {
                m.obj = index;
            }
            sit.uiHandler.sendMessage(m);
        } catch (Exception e) {
        }
	}
}
