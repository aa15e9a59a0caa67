/*
 * Click listener that calls the message fragment's takePhoto on every tap, whichever view fired
 * it.
 */
package com.kh.webike.android.fragment;

import android.view.View;

final class MessageSitSecondClickListener implements View.OnClickListener {

	final MessageFragmentSit sit;

	MessageSitSecondClickListener(MessageFragmentSit sit) {
		this.sit = sit;
	}

	@Override
	public final void onClick(View view) {
		sit.takePhoto();
	}
}
