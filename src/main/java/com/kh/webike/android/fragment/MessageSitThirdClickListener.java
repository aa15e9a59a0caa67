/*
 * Click listener that calls the message fragment's handleBack on every tap, whichever view fired
 * it.
 */
package com.kh.webike.android.fragment;

import android.view.View;

final class MessageSitThirdClickListener implements View.OnClickListener {

	final MessageFragmentSit sit;

	MessageSitThirdClickListener(MessageFragmentSit sit) {
		this.sit = sit;
	}

	@Override
	public final void onClick(View view) {
		sit.handleBack();
	}
}
