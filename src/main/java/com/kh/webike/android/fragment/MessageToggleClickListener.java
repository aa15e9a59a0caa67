/*
 * Flips the fragment's voiceMode flag on each tap, then calls updateInputMode once the flag has
 * changed.
 */
package com.kh.webike.android.fragment;

import android.view.View;

final class MessageToggleClickListener implements View.OnClickListener {

	final MessageFragmentSit sit;

	MessageToggleClickListener(MessageFragmentSit sit) {
		this.sit = sit;
	}

	@Override
	public final void onClick(View v) {
		if (sit.voiceMode)
			sit.voiceMode = false;
		else
			sit.voiceMode = true;

		sit.updateInputMode();
	}
}
