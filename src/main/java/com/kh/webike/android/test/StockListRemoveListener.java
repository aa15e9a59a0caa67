/*
 * Deletes the row at the fragment's touchedPosition from the shared items list when the row's
 * remove button is clicked, hiding that button first and then refreshing the adapter.
 */
package com.kh.webike.android.test;

import android.view.View;
import android.widget.Button;

final class StockListRemoveListener implements View.OnClickListener
{
	//删除一行的按钮
	private final Button button;
	final TestStockListFragment fragment;

	StockListRemoveListener(TestStockListFragment stocklist, Button button)
	{
		fragment = stocklist;
		this.button = button;
	}
	@Override
	public final void onClick(View v)
	{
		//先隐藏这个button
		button.setVisibility(View.GONE);
		//再移除项
		fragment.items.remove(fragment.touchedPosition);
		//并刷新数据
		fragment.adapter.notifyDataSetChanged();
	}
}
