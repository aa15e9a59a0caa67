/*
 * Feeds the offline-map ExpandableListView straight from the activity's provinces and cities
 * lists, keeping no copy. Both lists must stay the same length with matching indexes, and after a
 * row's state changes the activity calls notifyDataSetChanged. Group rows show the province name.
 * Child rows reuse a view holder kept in the view's tag and show the city's name, its formatted
 * size and a status line picked from its download state.
 */
package com.kh.webike.android.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.amap.api.maps.offlinemap.OfflineMapCity;
import com.amap.api.maps.offlinemap.OfflineMapProvince;
import com.amap.api.maps.offlinemap.OfflineMapStatus;
import com.kh.webike.android.R;
import com.kh.webike.android.util.FileUtils;

import java.util.List;

/**
 * 离线地图列表：分组为省份，子项为城市（名称、大小、下载状态）
 */
final class CityListAdapter extends BaseExpandableListAdapter {

	/**
	 * Source of both lists, the layout inflater context and the status strings.
	 */
	final OfflineMapActivity activity;

	CityListAdapter(OfflineMapActivity activity) {
		this.activity = activity;
	}

	@Override
	public final int getGroupCount() {
		return activity.provinces.size();
	}

	@Override
	public final int getChildrenCount(int groupPosition) {
		// Each element of cities is the List of OfflineMapCity for the group at the same index. A
		// groupPosition past the end of cities throws here.
		return ((List) activity.cities.get(groupPosition)).size();
	}

	@Override
	public final Object getGroup(int groupPosition) {
		return activity.provinces.get(groupPosition);
	}

	@Override
	public final Object getChild(int groupPosition, int childPosition) {
		return ((List) activity.cities.get(groupPosition)).get(childPosition);
	}

	@Override
	public final long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public final long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public final boolean hasStableIds() {
		// Ids are only positions, so they change when the lists change, hence false.
		return false;
	}

	@Override
	public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// Inflated with no parent, so the list does not apply the row root's layout
			// parameters.
			convertView = LayoutInflater.from(activity).inflate(R.layout.offline_map_group_item, null);
		}
		TextView groupName = (TextView) convertView.findViewById(R.id.group_name);
		groupName.setText(((OfflineMapProvince) getGroup(groupPosition)).getProvinceName());
		return convertView;
	}

	@Override
	public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView,
			ViewGroup parent) {
		CityViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(activity).inflate(R.layout.offline_map_city_item, null);
			// A holder is made once per inflated row and then found again through the tag whenever
			// the list recycles the view.
			holder = new CityViewHolder(this, convertView);
			convertView.setTag(holder);
		} else {
			holder = (CityViewHolder) convertView.getTag();
		}
		OfflineMapCity city = (OfflineMapCity) getChild(groupPosition, childPosition);
		holder.cityName.setText(city.getCity());
		holder.citySize.setText(FileUtils.formatFileSize(city.getSize()));
		// The state column shows what a tap would do or how far the download has come.
		switch (city.getState()) {
		case OfflineMapStatus.SUCCESS:
			holder.cityDown.setText(activity.getString(R.string.offline_map_downloaded));
			break;
		case OfflineMapStatus.LOADING:
		case OfflineMapStatus.UNZIP:
			// completeCode, the progress the SDK reports, fills the downloading string's format
			// argument. Unzipping shows the same line.
			holder.cityDown.setText(activity.getString(R.string.offline_map_downloading, city.getcompleteCode()));
			break;
		case OfflineMapStatus.WAITING:
			holder.cityDown.setText(activity.getString(R.string.offline_map_waiting));
			break;
		// Every other state, failed ones included, shows the plain download label, so a failed row
		// reads as downloadable again.
		default:
			holder.cityDown.setText(activity.getString(R.string.offline_map_download));
			break;
		}
		return convertView;
	}

	@Override
	public final boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}
}
