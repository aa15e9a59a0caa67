/*
 * Row click listener for TestJumpAnyFragment. It passes the fragment and the clicked position to
 * the static handleItemClick.
 */
package com.kh.webike.android.test;

import android.view.View;
import android.widget.AdapterView;

final class JumpAnyFragmentItemClickListener implements AdapterView.OnItemClickListener {

	final TestJumpAnyFragment fragment;
	
	JumpAnyFragmentItemClickListener(TestJumpAnyFragment frag) {
		fragment = frag;
	}
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		TestJumpAnyFragment.handleItemClick(fragment, position);
	}
}
