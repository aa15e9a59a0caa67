/*
 * Click handler that calls savePreferences on its configuration view, whatever view was actually
 * clicked.
 */
package com.kh.webike.android.view;

import android.view.View;

final class ChannelRetryClickListener implements View.OnClickListener {
	final ChannelConfiguratioinFragmentView view;

	ChannelRetryClickListener(ChannelConfiguratioinFragmentView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View objView) {
		this.view.savePreferences();
	}
}
