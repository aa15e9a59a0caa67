/*
 * Binds a list of GroupInfoBean items to rows that show each item's name next to a clickable icon,
 * recycling rows through a ListItemHolder kept in the row's tag. Each bind attaches a
 * ClubLinkClickListener built with this adapter and the row's position.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kh.webike.android.R;
import com.kh.webike.android.bean.GroupInfoBean;
import com.kh.webike.android.util.AppUtils;

import java.util.List;

public class ClubListAdapter extends ArrayAdapter {
	Activity activity;
	List     clubs;

	public ClubListAdapter(Activity activity, List clubs) {
		super(activity, R.layout.club_list_adapter_item, clubs);

		this.activity = activity;
		this.clubs = clubs;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;

		// Only fresh rows are inflated, looked up and sized; recycled rows reuse the holder from
		// their tag, so setTag has to stay inside this branch.
		if (rowView == null) {
			LayoutInflater inflater = activity.getLayoutInflater();
			rowView = inflater.inflate(R.layout.club_list_adapter_item, null);
			ListItemHolder viewHolder = new ListItemHolder();
			viewHolder.container = (RelativeLayout) rowView.findViewById(R.id.clubAdapterItemMainLayout);
			viewHolder.titleView = (TextView) rowView.findViewById(R.id.clubNameTv);
			viewHolder.iconView = (ImageView) rowView.findViewById(R.id.clubHttpBtn);
			
			AppUtils.setViewSize(activity, viewHolder.container,     -1,  100);
			AppUtils.setRelativeViewSize(activity, viewHolder.iconView, 150, -1);
			rowView.setTag(viewHolder);
		}

		// fill data
		ListItemHolder holder = (ListItemHolder) rowView.getTag();
		// Every element must be a GroupInfoBean or this cast throws; the icon listener is replaced
		// on each bind so a recycled row reports its new position, not the old one.
		GroupInfoBean clubdata = (GroupInfoBean) clubs.get(position);
		holder.titleView.setText(clubdata.getName());
		
		// listener
		holder.iconView.setOnClickListener(new ClubLinkClickListener(this, position));
		
		return rowView;
	}
	
}
