/*
 * Click listener that forwards every tap to the configuration fragment's openUserPage, whichever
 * view was clicked.
 */
package com.kh.webike.android.fragment;

import android.view.View;

final class ConfigurationFifthClickListener implements View.OnClickListener {

	final ConfigurationMainFragment fragment;

	ConfigurationFifthClickListener(ConfigurationMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.openUserPage();
	}
}
