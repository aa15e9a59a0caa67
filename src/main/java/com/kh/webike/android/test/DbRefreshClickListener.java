package com.kh.webike.android.test;

import android.view.View;

/**
 * Each click goes back to the test main screen.
 */
final class DbRefreshClickListener implements View.OnClickListener {

	final TestDbMainFragment mFragment;
	
	DbRefreshClickListener(TestDbMainFragment fragment) {
		mFragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		mFragment.backToTestMain();
		
	}
}
