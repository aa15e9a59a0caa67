/*
 * Click listener that calls the message fragment's pickImageFromGallery on every tap, whichever
 * view fired it.
 */
package com.kh.webike.android.fragment;

import android.view.View;

final class MessageSitFirstClickListener implements View.OnClickListener {

	final MessageFragmentSit sit;

	MessageSitFirstClickListener(MessageFragmentSit sit) {
		this.sit = sit;
	}

	@Override
	public final void onClick(View view) {
		sit.pickImageFromGallery();
	}
}
