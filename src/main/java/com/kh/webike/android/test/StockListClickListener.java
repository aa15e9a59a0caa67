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
	 * Any click on the attached view starts verify_Login on the fragment.
	 */
	@Override
	public final void onClick(View v)
	{
		fragment.verify_Login();
	}
}
