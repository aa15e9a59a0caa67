/*
 * Handles taps on stock list rows by logging the tapped position, and does nothing else with the
 * click.
 */
package com.kh.webike.android.test;

import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

/**
 * 
 * stock list item clicked listener
 */
final class StockListItemClickListener implements AdapterView.OnItemClickListener
{
	final TestStockListFragment fragment;

	StockListItemClickListener(TestStockListFragment stocklist)
	{
		fragment = stocklist;
	}
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Position is the row index in the adapter, which also equals the adapter's item id.
		Log.i("TestStockListFragment", "单击:" + position);
	}
}
