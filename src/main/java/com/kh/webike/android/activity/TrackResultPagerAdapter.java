/*
 * Serves pager fragments from the list given at construction. getItem casts each element to
 * Fragment, so the list must hold only Fragments, and getCount returns the list size.
 */
package com.kh.webike.android.activity;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

public final class TrackResultPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

	private ArrayList fragments;

	public TrackResultPagerAdapter(android.support.v4.app.FragmentManager fm, ArrayList mfragments) {
		super(fm);
		fragments = mfragments;
	}

	@Override
	public final Fragment getItem(int position) {
		return (Fragment) fragments.get(position);
	}

	@Override
	public final int getCount() {
		return fragments.size();
	}

	@Override
	public final int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

}
