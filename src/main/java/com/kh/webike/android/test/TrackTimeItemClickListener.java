package com.kh.webike.android.test;

import android.view.View;
import android.widget.AdapterView;

final class TrackTimeItemClickListener implements AdapterView.OnItemClickListener
{
	final TestTrackTimeDbMainFragment fragment;

	TrackTimeItemClickListener(TestTrackTimeDbMainFragment trackTimeDb)
	{
		fragment = trackTimeDb;
	}
	/**
	 * Deletion goes by list position, not by the stored track time ID.
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		fragment.delTrackTimeDb(position);
	}
}
