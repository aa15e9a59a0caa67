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
		// Clicking resets the fragment's channel filter by calling clearFilter.
		fragment.clearFilter();
    }

}
