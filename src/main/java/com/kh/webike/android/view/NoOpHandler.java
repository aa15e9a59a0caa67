/*
 * Handler with no behaviour of its own; each message goes to the base Handler's handleMessage.
 */
package com.kh.webike.android.view;

import android.os.Handler;
import android.os.Message;

final class NoOpHandler extends Handler {

	@Override
	public final void handleMessage(Message msg) {
		
		super.handleMessage(msg);
	}
}
