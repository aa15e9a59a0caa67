/*
 * Click handler that sets channelRefreshTime to 30 before calling updateMapButtons, so the redraw
 * sees the new value.
 */
package com.kh.webike.android.view;

import android.view.View;

final class ChannelValue30ClickListener implements View.OnClickListener {
	final ChannelConfiguratioinFragmentView view;

	ChannelValue30ClickListener(ChannelConfiguratioinFragmentView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View objView) {
		this.view.channelRefreshTime = 30;
		this.view.updateMapButtons();
	}
}
