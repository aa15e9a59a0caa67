/*
 * Click listener that hands every tap to ConfigurationMainFragment.access$2100 with its fragment;
 * the clicked view is not used.
 */
package com.kh.webike.android.fragment;

import android.view.View;

final class ConfigurationSecondClickListener implements View.OnClickListener {

	final ConfigurationMainFragment fragment;

	ConfigurationSecondClickListener(ConfigurationMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		ConfigurationMainFragment.access$2100(fragment);
	}
}
