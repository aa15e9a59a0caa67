/*
 * Click handler that passes its Bottom_LinearLayout to the static onOrganizationClick, whatever
 * view was actually clicked.
 */
package com.kh.webike.android.view;

import android.view.View;

final class BottomBarClickListener4 implements View.OnClickListener {
	final Bottom_LinearLayout layout;

	BottomBarClickListener4(Bottom_LinearLayout layout) {
		this.layout = layout;
	}

	@Override
	public final void onClick(View objView) {
		Bottom_LinearLayout.onOrganizationClick(layout);
	}
}
