package com.kh.webike.android.test;

import android.view.View;

/**
 * Each click resets the fragment's sport offset info.
 */
final class SportOffsetResetClickListener implements View.OnClickListener {

	final TestGetSportOffsetInfoFragment fragment;

	SportOffsetResetClickListener(TestGetSportOffsetInfoFragment frag) {
		fragment = frag;
	}

	@Override
	public void onClick(View v) {
		fragment.resetSportOffsetInfo();
	}
}
