/*
 * Forwards list row taps to the track time fragment, passing only the row position; the view,
 * parent and id are not used.
 */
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
	 * Opens the record at this list position for editing.
	 */
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		fragment.onItemClick(position);
	}
}
