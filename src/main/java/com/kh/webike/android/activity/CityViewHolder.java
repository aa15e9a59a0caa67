/*
 * Holds the three TextViews of one city list row, each found by id once in the constructor, along
 * with the CityListAdapter passed in; findViewById gives null for an id the row lacks.
 */
package com.kh.webike.android.activity;

import android.view.View;
import android.widget.TextView;

import com.kh.webike.android.R;

final class CityViewHolder {	
	TextView cityName = null;
	TextView citySize = null;
	TextView cityDown = null;
	
	final CityListAdapter adapter;
	
	public CityViewHolder(CityListAdapter adapter, View view) {
		this.adapter = adapter;
		
		cityName = (TextView) view.findViewById(R.id.city_name);
		citySize = (TextView) view.findViewById(R.id.city_size);
		cityDown = (TextView) view.findViewById(R.id.city_down);
	}
}
