/*
 * Click listener that hands every tap to ConfigurationMainFragment.access$2300 with its fragment;
 * the clicked view is not used.
 */
package com.kh.webike.android.fragment;

import android.view.View;

final class ConfigurationFourthClickListener implements View.OnClickListener {

	final ConfigurationMainFragment fragment;

	ConfigurationFourthClickListener(ConfigurationMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		ConfigurationMainFragment.access$2300(fragment);
	}
}
