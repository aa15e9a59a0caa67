/*
 * Click listener that calls the message fragment's showActivityDialog on every tap, whichever view
 * fired it.
 */
package com.kh.webike.android.fragment;

import android.view.View;

final class MessageSitFourthClickListener implements View.OnClickListener {

	final MessageFragmentSit sit;

	MessageSitFourthClickListener(MessageFragmentSit sit) {
		this.sit = sit;
	}

	@Override
	public final void onClick(View view) {
		sit.showActivityDialog();
	}
}
