package com.kh.webike.android.test;

import android.view.View;

/**
 * Each click sends the sport offset parameters through the fragment.
 */
final class SportOffsetClickListener implements View.OnClickListener {

	final TestGetSportOffsetInfoFragment fragment;

	SportOffsetClickListener(TestGetSportOffsetInfoFragment frag) {
		fragment = frag;
	}

	@Override
	public void onClick(View v) {
		fragment.sendSportOffsetParams();
	}
}
