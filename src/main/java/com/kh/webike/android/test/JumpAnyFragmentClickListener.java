/*
 * Click listener that passes its TestJumpAnyFragment to the static
 * TestJumpAnyFragment.backToTestMain.
 */
package com.kh.webike.android.test;

import android.view.View;

final class JumpAnyFragmentClickListener implements View.OnClickListener {

	final TestJumpAnyFragment fragment;
	
	JumpAnyFragmentClickListener(TestJumpAnyFragment frag) {
		fragment = frag;
	}

	@Override
	public void onClick(View v) {
		TestJumpAnyFragment.backToTestMain(fragment);
	}
}
