/*
 * Makes the name field's cursor visible when the watched view gains focus; losing focus changes
 * nothing, and the name field is used whatever view fired.
 */
package com.kh.webike.android.view;

import android.view.View;

final class CursorVisibleFocusListener implements View.OnFocusChangeListener {
	final ActivityNewFragmentView activityView;

	CursorVisibleFocusListener(ActivityNewFragmentView view) {
		this.activityView = view;
	}

	@Override
	public final void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			this.activityView.nameEdit.setCursorVisible(true);
		}
	}
}
