/*
 * Click handler that sets the view's gpsTime to 30 before calling updatePosButtons, so the redraw
 * sees the new value.
 */
package com.kh.webike.android.view;

import android.view.View;

final class ChannelAngle30ClickListener implements View.OnClickListener {
	final ChannelConfiguratioinFragmentView view;

	ChannelAngle30ClickListener(ChannelConfiguratioinFragmentView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View objView) {
		this.view.gpsTime = 30;
		this.view.updatePosButtons();
	}
}
