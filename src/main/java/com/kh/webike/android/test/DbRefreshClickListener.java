package com.kh.webike.android.test;

import android.view.View;

/**
 * Each click rebuilds the database list through initDbList.
 */
final class DbRefreshClickListener implements View.OnClickListener {

	final TestDbMainFragment mFragment;
	
	DbRefreshClickListener(TestDbMainFragment fragment) {
		mFragment = fragment;
	}
	
	@Override
	public void onClick(View v) {
		mFragment.initDbList();
		
	}
}
