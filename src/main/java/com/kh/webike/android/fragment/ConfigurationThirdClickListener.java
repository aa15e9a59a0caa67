/*
 * Click listener that calls the configuration fragment's showMotionRecordsView on every tap,
 * whichever view was clicked.
 */
package com.kh.webike.android.fragment;

import android.view.View;

final class ConfigurationThirdClickListener implements View.OnClickListener {

	final ConfigurationMainFragment fragment;

	ConfigurationThirdClickListener(ConfigurationMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.showMotionRecordsView();
	}
}
