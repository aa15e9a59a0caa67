/*
 * Stores the selected page on the activity and moves the bottom bar's selection to the same index,
 * so page i and tab i must stand for the same screen. Scroll progress and scroll-state events are
 * ignored.
 */
package com.kh.webike.android.activity;

import android.support.v4.view.ViewPager;

/**
 * Keeps the bottom bar's selected tab in step with the pager's page.
 */
final class TabPageChangeListener implements ViewPager.OnPageChangeListener {

	private final MainFragmentActivity activity;

	private TabPageChangeListener(MainFragmentActivity activity) {
		this.activity = activity;
	}

	/**
	 * The byte argument is never read; it only selects this constructor.
	 */
	TabPageChangeListener(MainFragmentActivity activity, byte unused) {
		this(activity);
	}

	@Override
	public final void onPageSelected(int position) {
		activity.currentPage = position;
		activity.bottomLayout.selectTab(position);
	}

	@Override
	public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
	}

	@Override
	public final void onPageScrollStateChanged(int state) {
	}
}
