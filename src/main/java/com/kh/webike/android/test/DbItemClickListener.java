/*
 * Item click listener for TestDbMainFragment's list. It forwards the clicked row position to
 * openDbItem. Rows follow dbList order, which LoadDbListTask copies from dbNames.
 */
package com.kh.webike.android.test;

import android.view.View;
import android.widget.AdapterView;

final class DbItemClickListener implements AdapterView.OnItemClickListener {

	final TestDbMainFragment mFragment;
	
	DbItemClickListener(TestDbMainFragment fragment) {
		mFragment = fragment;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		mFragment.openDbItem(position);
		
	}
}
