/*
 * Click handler for a bottom bar button that calls onHomeClick on the Bottom_LinearLayout it
 * holds.
 */
package com.kh.webike.android.view;

import android.view.View;

final class BottomBarClickListener1 implements View.OnClickListener {
	final Bottom_LinearLayout layout;

	BottomBarClickListener1(Bottom_LinearLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(View objView) {
		layout.onHomeClick();
	}
}
