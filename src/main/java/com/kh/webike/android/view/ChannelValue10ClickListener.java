/*
 * Click handler that sets channelRefreshTime to 10 before calling updateMapButtons, so the redraw
 * sees the new value.
 */
package com.kh.webike.android.view;

import android.view.View;

final class ChannelValue10ClickListener implements View.OnClickListener {
	final ChannelConfiguratioinFragmentView view;

	ChannelValue10ClickListener(ChannelConfiguratioinFragmentView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View objView) {
		this.view.channelRefreshTime = 10;
		this.view.updateMapButtons();
	}
}
