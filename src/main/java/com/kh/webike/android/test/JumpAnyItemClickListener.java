package com.kh.webike.android.test;

import android.view.View;
import android.widget.AdapterView;

/**
 * Passes the clicked row position to onMenuItemClick. The position matches the index into menuItems.
 */
final class JumpAnyItemClickListener implements AdapterView.OnItemClickListener {

	final TestJumpAnyActivity activity;
	
	JumpAnyItemClickListener(TestJumpAnyActivity act) {
		activity = act;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.onMenuItemClick(position);
	}
}
