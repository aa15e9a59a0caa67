/*
 * Click listener that calls the message fragment's loadLatestMessages on every tap; the clicked
 * view is not used.
 */
package com.kh.webike.android.fragment;

import android.view.View;

final class MessageSitSixthClickListener implements View.OnClickListener {

	final MessageFragmentSit sit;

	MessageSitSixthClickListener(MessageFragmentSit sit) {
		this.sit = sit;
	}

	@Override
	public final void onClick(View view) {
		MessageFragmentSit current = sit;
        current.loadLatestMessages();
	}
}
