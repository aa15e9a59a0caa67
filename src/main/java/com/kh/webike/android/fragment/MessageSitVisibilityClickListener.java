/*
 * Tap handler that hides the choose-image and photo buttons and shows the send button; it never
 * switches them back itself.
 */
package com.kh.webike.android.fragment;

import android.view.View;

final class MessageSitVisibilityClickListener implements View.OnClickListener {

	final MessageFragmentSit sit;

	MessageSitVisibilityClickListener(MessageFragmentSit sit) {
		this.sit = sit;
	}

	@Override
	public final void onClick(View view) {
		sit.chooseImageButton.setVisibility(View.GONE);
		sit.photoButton.setVisibility(View.GONE);
		sit.sendButton.setVisibility(View.VISIBLE);
	}
}
