/*
 * Item click listener for TestInputFileActivity's file list; it keeps the activity, and
 * onItemClick takes no action.
 */
package com.kh.webike.android.test;

import android.view.View;
import android.widget.AdapterView;

final class InputFileItemClickListener implements AdapterView.OnItemClickListener {

	final TestInputFileActivity activity;
	
	InputFileItemClickListener(TestInputFileActivity act) {
		activity = act;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
}
