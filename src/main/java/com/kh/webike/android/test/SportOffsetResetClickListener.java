/*
 * Click listener holding TestGetSportOffsetInfoFragment; onClick calls submitRequest on that
 * fragment.
 */
package com.kh.webike.android.test;

import android.view.View;

/**
 * Each click submits the sport offset request.
 */
final class SportOffsetResetClickListener implements View.OnClickListener {

	final TestGetSportOffsetInfoFragment fragment;

	SportOffsetResetClickListener(TestGetSportOffsetInfoFragment frag) {
		fragment = frag;
	}

	@Override
	public void onClick(View v) {
		fragment.submitRequest();
	}
}
