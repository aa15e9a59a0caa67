package com.kh.webike.android.test;

import android.view.View;

final class TrackTimeClickListener implements View.OnClickListener
{
	final TestTrackTimeDbMainFragment fragment;
	
	TrackTimeClickListener(TestTrackTimeDbMainFragment trackTimeDb)
	{
		fragment = trackTimeDb;
	}
	/**
	 * Each click returns to the database list screen.
	 */
	@Override
	public final void onClick(View v)
	{
		fragment.backToMainFragment();
	}

}
