package com.kh.webike.android.test;

import android.view.View;

/**
 * 监听器
 */
final class FragmentClickListener implements View.OnClickListener {
	
	final TestChannelDbMainFragment fragment;
	
	FragmentClickListener(TestChannelDbMainFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// Clicking goes back to the database list screen.
		TestChannelDbMainFragment.returnToDbMain(fragment);
    }

}
