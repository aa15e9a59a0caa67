/*
 * Click handler that sets the view's gpsTime to 10 before calling updatePosButtons, so the redraw
 * sees the new value.
 */
package com.kh.webike.android.view;

import android.view.View;

final class ChannelAngle10ClickListener implements View.OnClickListener {
	final ChannelConfiguratioinFragmentView view;

	ChannelAngle10ClickListener(ChannelConfiguratioinFragmentView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View objView) {
		this.view.gpsTime = 10;
		this.view.updatePosButtons();
	}
}
