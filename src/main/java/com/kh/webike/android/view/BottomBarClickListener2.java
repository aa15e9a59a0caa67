/*
 * Click handler that passes its Bottom_LinearLayout to the static onMyTrackClick, whatever view
 * was actually clicked.
 */
package com.kh.webike.android.view;

import android.view.View;

final class BottomBarClickListener2 implements View.OnClickListener {
	final Bottom_LinearLayout layout;

	BottomBarClickListener2(Bottom_LinearLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(View objView) {
		Bottom_LinearLayout.onMyTrackClick(layout);
	}
}
