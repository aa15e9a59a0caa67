/*
 * Click handler that sets the view's gpsTime to 180 before calling updatePosButtons, so the redraw
 * sees the new value.
 */
package com.kh.webike.android.view;

import android.view.View;

final class ChannelAngle180ClickListener implements View.OnClickListener {
	final ChannelConfiguratioinFragmentView view;

	ChannelAngle180ClickListener(ChannelConfiguratioinFragmentView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View objView) {
		this.view.gpsTime = 180;
		this.view.updatePosButtons();
	}
}
