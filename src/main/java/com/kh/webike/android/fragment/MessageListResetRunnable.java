/*
 * Replaces the fragment's message list with a new empty list and then posts message 0 to the ui
 * handler; errors are printed.
 */
package com.kh.webike.android.fragment;

import com.kh.webike.android.message.ChatMessage;

import java.util.ArrayList;

final class MessageListResetRunnable implements Runnable {

	final MessageFragmentSit sit;

	MessageListResetRunnable(MessageFragmentSit sit) {
		this.sit = sit;
	}

	@Override
	public final void run() {
		try {
			// The list is swapped before the post, so the handler already sees it empty.
			sit.messages = new ArrayList<ChatMessage>();
			sit.uiHandler.sendEmptyMessage(0);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
