package com.kh.webike.android.test;

import android.view.View;

final class StockListClickListener implements View.OnClickListener
{
	final TestStockListFragment fragment;

	StockListClickListener(TestStockListFragment stocklist)
	{
		fragment = stocklist;
	}
	/**
	 * Any click on the attached view goes back to the test main screen.
	 */
	@Override
	public final void onClick(View v)
	{
		TestStockListFragment.backToMain(fragment);
	}
}
