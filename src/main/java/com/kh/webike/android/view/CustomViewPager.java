/*
 * ViewPager whose drag-to-swipe can be turned off permanently and which keeps every tab's page
 * built.
 */
package com.kh.webike.android.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The main screen's tab pager. Once swiping is disabled, tabs change only through the bottom bar
 * and setCurrentItem. It keeps all five tabs alive, so every tab's fragment is added (and tagged)
 * from the start, as ChannelMain2Fragment.onResume expects; otherwise it takes the main screen
 * for a lost state and restarts the boot screen.
 */
public class CustomViewPager extends ViewPager {

	private static final int TAB_COUNT = 5;

	private boolean swipeEnabled = true;

	public CustomViewPager(Context context) {
		super(context);
		// An offscreen limit of TAB_COUNT minus one, that is 4, retains every other page from any
		// position, so no tab's fragment is torn down.
		setOffscreenPageLimit(TAB_COUNT - 1);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOffscreenPageLimit(TAB_COUNT - 1);
	}

	/**
	 * There is no way back: nothing shown sets swipeEnabled to true again.
	 */
	public void disableSwipe() {
		swipeEnabled = false;
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		// Returning false here and in onTouchEvent when disabled lets child views still get their
		// touches while the pager never scrolls by drag.
		return swipeEnabled && super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return swipeEnabled && super.onTouchEvent(event);
	}
}
