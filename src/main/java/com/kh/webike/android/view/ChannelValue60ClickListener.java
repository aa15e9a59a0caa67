/*
 * Click handler that sets channelRefreshTime to 60 before calling updateMapButtons, so the redraw
 * sees the new value.
 */
package com.kh.webike.android.view;

import android.view.View;

final class ChannelValue60ClickListener implements View.OnClickListener {
	final ChannelConfiguratioinFragmentView view;

	ChannelValue60ClickListener(ChannelConfiguratioinFragmentView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View objView) {
		this.view.channelRefreshTime = 60;
		this.view.updateMapButtons();
	}
}
