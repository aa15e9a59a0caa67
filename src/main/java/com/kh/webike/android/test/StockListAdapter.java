/*
 * Supplies a ListView with the strings in the fragment's shared items list, and fills that list
 * with 100 sample entries on construction.
 */
package com.kh.webike.android.test;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.kh.webike.android.R;

//列表的Adapter
final class StockListAdapter extends BaseAdapter
{
	private String currentItem = "";
    final TestStockListFragment fragment;

	private LayoutInflater inflater;
	// constructor
	public StockListAdapter(TestStockListFragment stocklist, Context context)
	{
		super();

		this.fragment = stocklist;

		// The inflater serves getView; the loop below appends another 100 entries, "item 0" to
		// "item 99", so each new adapter adds to whatever the list already holds.
		inflater = LayoutInflater.from(context);
		//添加item
		for( int i = 0; i < 100; i++ )
		{
        	//现在取item的内容，此处是全部添加到一个默认的常量中了
			currentItem = "item " + i;
			//items为全局变量
			fragment.items.add(currentItem);
		}
	}

	public final int getCount()
	{
		return fragment.items.size();
	}

	public final Object getItem(int position)
	{
		return fragment.items.get(position);
	}

	public final long getItemId(int position)
	{
		// Position doubles as the id, so ids shift after a removal.
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent)
	{
		// Recycled rows are reused; only a null convertView is inflated fresh.
		if( convertView == null )
		{
			convertView = inflater.inflate(R.layout.test_stock_list_item_layout, null);
		}

		//获取文本
		final TextView tv = (TextView)convertView.findViewById(R.id.title);
		tv.setText("" + getItem(position));

		return convertView;
	}
}
