/*
 * Binds a list of ViewStateBean items to rows that show each item's title, recycling rows through
 * a RegionViewHolder kept in the row's tag. Each bind attaches a RegionClickListener built with
 * this adapter and the row's position; the adapter also keeps a selected index and a
 * ResultCallback supplied by the caller.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kh.webike.android.R;
import com.kh.webike.android.bean.ViewStateBean;
import com.kh.webike.android.channel.ResultCallback;

import java.util.List;

public class CountryCityAdapter extends ArrayAdapter {
	private final Activity activity;
	final List regions;
	/**
	 * Starts at 1, but the constructor always overwrites it with the caller's value.
	 */
	int selectedIndex = 1;
	
	ResultCallback listener = null;

	public CountryCityAdapter(Activity activity, List regions, int selectedIndex, ResultCallback listener) {
		super(activity, R.layout.countrycity_adapter_item, regions);
	
		this.activity = activity;
		this.regions = regions;
		this.selectedIndex = selectedIndex;
		
		this.listener = listener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		
		// Only fresh rows are inflated and looked up; recycled rows reuse the holder stored in
		// their tag.
		if (rowView == null) {
			LayoutInflater inflater = LayoutInflater.from(activity);
			
			rowView = inflater.inflate(R.layout.countrycity_adapter_item, null);
			RegionViewHolder viewHolder = new RegionViewHolder(); // configure view holder
			viewHolder.layout = (LinearLayout) rowView.findViewById(R.id.gridviewMainLayout);
			viewHolder.label = (TextView) rowView.findViewById(R.id.regionNameTv);
			rowView.setTag(viewHolder);
		}

		RegionViewHolder holder = (RegionViewHolder) rowView.getTag(); // fill data
		// Every element must be a ViewStateBean or this cast throws; the click listener is set on
		// each bind so a recycled row carries its current position.
		final ViewStateBean region = (ViewStateBean) regions.get(position);
		holder.label.setText(region.getTitle());
		
		holder.layout.setOnClickListener(new RegionClickListener(this, position));
		
		return rowView;
	}
}
