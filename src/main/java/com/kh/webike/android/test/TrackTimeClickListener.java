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
	 * Each click reloads the whole track time list from the database.
	 */
	@Override
	public final void onClick(View v)
	{
		fragment.loadTrackTimeDb();
	}

}
