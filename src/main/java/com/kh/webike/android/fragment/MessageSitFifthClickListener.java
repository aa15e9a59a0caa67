/*
 * Click listener that calls the message fragment's openUserPosition on every tap, whichever view
 * fired it.
 */
package com.kh.webike.android.fragment;

import android.view.View;

final class MessageSitFifthClickListener implements View.OnClickListener {

	final MessageFragmentSit sit;

	MessageSitFifthClickListener(MessageFragmentSit sit) {
		this.sit = sit;
	}

	@Override
	public final void onClick(View view) {
		sit.openUserPosition();
	}
}
