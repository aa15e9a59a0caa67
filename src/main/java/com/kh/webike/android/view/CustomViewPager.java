package com.kh.webike.android.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * The main screen's tab pager. Once swiping is disabled, tabs change only through the bottom bar
 * and setCurrentItem, and every tab is kept once made: the tabs look each other up (their
 * getInstance and fragment tags; ChannelMain2Fragment.onResume restarts the app when a tab has no
 * tag), so all five must exist whichever tab shows first.
 */
public class CustomViewPager extends ViewPager {

	private boolean swipeEnabled = true;

	public CustomViewPager(Context context) {
		super(context);
	}

	public CustomViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void disableSwipe() {
		swipeEnabled = false;
		setOffscreenPageLimit(4);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		return swipeEnabled && super.onInterceptTouchEvent(event);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return swipeEnabled && super.onTouchEvent(event);
	}
}
