/*
 * Click listener that calls the message fragment's sendTextMessage on every tap, whichever view
 * fired it.
 */
package com.kh.webike.android.fragment;

import android.view.View;

final class MessageSitSeventhClickListener implements View.OnClickListener {

	final MessageFragmentSit sit;

	MessageSitSeventhClickListener(MessageFragmentSit sit) {
		this.sit = sit;
	}

	@Override
	public final void onClick(View view) {
		sit.sendTextMessage();
	}
}
