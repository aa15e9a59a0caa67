package com.kh.webike.android.test;

import android.view.View;

/**
 * Each click goes back to the test main screen.
 */
final class SportOffsetClickListener implements View.OnClickListener {

	final TestGetSportOffsetInfoFragment fragment;

	SportOffsetClickListener(TestGetSportOffsetInfoFragment frag) {
		fragment = frag;
	}

	@Override
	public void onClick(View v) {
		fragment.backToTestMain();
	}
}
