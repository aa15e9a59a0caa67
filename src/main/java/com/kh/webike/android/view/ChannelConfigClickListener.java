/*
 * The click's own view argument is ignored, and the configuration view held here is handed to the
 * static resetToDefaults as its argument.
 */
package com.kh.webike.android.view;

import android.view.View;

/**
 * Passes the click to the view's resetToDefaults.
 */
final class ChannelConfigClickListener implements View.OnClickListener {
	final ChannelConfiguratioinFragmentView view;

	ChannelConfigClickListener(ChannelConfiguratioinFragmentView view) {
		this.view = view;
	}

	@Override
	public final void onClick(View objView) {
		ChannelConfiguratioinFragmentView.resetToDefaults(this.view);
	}
}
