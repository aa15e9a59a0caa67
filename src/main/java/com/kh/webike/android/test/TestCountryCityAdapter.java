/*
 * Binds a list of ViewStateBean rows to an item layout with two text fields: the title, and the
 * width shown as a number. Each bound row gets a new RegionItemClickListener that holds this
 * adapter and the row's position; mode and listener are kept in package-visible fields where that
 * click listener can reach them.
 */
package com.kh.webike.android.test;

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

public class TestCountryCityAdapter extends ArrayAdapter {

	/**
	 * Starts at 1 and is overwritten by the constructor.
	 */
	int mode = 1;
	ResultCallback listener = null;

	private final Activity context;
	/**
	 * The same List object that was passed to the superclass, so getView reads the rows the
	 * adapter holds.
	 */
	final List items;

	public TestCountryCityAdapter(Activity context, List objects, int mode,
			ResultCallback listener) {
		super(context, R.layout.test_countrycity_adapter_item, objects);
		this.context = context;
		this.items = objects;
		this.mode = mode;
		this.listener = listener;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.widget.ArrayAdapter#getView(int, android.view.View,
	 * android.view.ViewGroup)
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View view = convertView;
		// A view is inflated and given a RegionViewHolder only when none is recycled; recycled
		// views reuse the holder stored in their tag.
		if (view == null) {
			LayoutInflater inflater = LayoutInflater.from(context);
			view = inflater.inflate(R.layout.test_countrycity_adapter_item,
					null);
			// configure view holder
			final RegionViewHolder viewHolder = new RegionViewHolder();

			viewHolder.layout = (LinearLayout) view
					.findViewById(R.id.gridviewMainLayout);
			viewHolder.titleView = (TextView) view
					.findViewById(R.id.regionNameTv);
			viewHolder.contentView = (TextView) view
					.findViewById(R.id.regionIdTv);
			view.setTag(viewHolder);
		}

		// fill data
		final RegionViewHolder holder = (RegionViewHolder) view.getTag();
		// Rebinds on every call because a recycled view still shows another row's data; the width
		// is turned into a String so setText shows the number and does not treat it as a resource
		// id.
		holder.titleView.setText(((ViewStateBean) this.items.get(position))
				.getTitle());
		holder.contentView.setText(String
				.valueOf(((ViewStateBean) this.items.get(position)).getWidth()));

		// A new listener on each bind keeps a recycled row's clicks tied to its current position
		// and not the one it had before.
		holder.layout.setOnClickListener(new RegionItemClickListener(this,
				position));

		return view;
	}
}
