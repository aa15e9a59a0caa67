/*
 * An ArrayAdapter that shows ViewStateBean items as region rows in a list. getView inflates a row
 * only when no recycled view is passed in, caches its four views in a ListItemViewHolder stored as
 * the row's tag, and then fills the texts from the item at that position. The bean's width,
 * height, offsetX and offsetY are shown as region, country, province and city ids, and its title,
 * subtitle and footer as the region names. addItems appends to the same list that getItems returns
 * and that is passed to the superclass.
 */
package com.kh.webike.android.test;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kh.webike.android.R;
import com.kh.webike.android.bean.ViewStateBean;

import java.util.List;

public class TestCityAdapter extends ArrayAdapter {

	/* 用来标识这个适配器的变量 */
	private TestCityAdapter thisAdapter = this;

	/* 活动 */
	private final Activity activity;

	/* 该适配器所管理的数据项 */
	private final List items;

	public TestCityAdapter(Activity context, List items) {
		super(context, R.layout.test_city_adapter_item, items);
		activity = context;
		this.items = items;
	}

	public final List getItems() {
		return items;
	}

	public final void addItems(List item) {
		try {
			// Inserting at items.size() appends to the end. Any exception is printed and
			// swallowed, and the adapter is still notified afterwards.
			items.addAll(items.size(), item);
		} catch (Exception e) {
			e.printStackTrace();
		}
		this.thisAdapter.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View rowView = convertView;
		// Inflate and look up the child views only for a new row; recycled rows already carry
		// their holder in the tag.
		if (rowView == null) {
			// 获取实例并存到viewHolder里
			LayoutInflater inflater = activity.getLayoutInflater();
			rowView = inflater.inflate(R.layout.test_city_adapter_item, null);
			ListItemViewHolder viewHolder = new ListItemViewHolder();
			viewHolder.rootLayout = (RelativeLayout) rowView.findViewById(R.id.testcityItemMainLayout);
			viewHolder.nameView = (TextView) rowView.findViewById(R.id.region_id_tv);
			viewHolder.detailView = (TextView) rowView.findViewById(R.id.region_name_tv);
			viewHolder.timeView = (TextView) rowView.findViewById(R.id.other_tv);
			rowView.setTag(viewHolder);
		}

		// 赋值
		ListItemViewHolder holder = (ListItemViewHolder) rowView.getTag();
		// The width is converted with String.valueOf because setText with a bare int would be
		// treated as a resource id.
		holder.nameView.setText(String.valueOf(((ViewStateBean) items.get(position)).getWidth()));
		holder.detailView.setText(((ViewStateBean) items.get(position)).getTitle());
		// Builds the multi-line detail text; each label is followed by the bean value the code
		// pairs with it, for example "region_id:" with getWidth().
		String otherString = new StringBuffer()
				.append("region_id:").append(((ViewStateBean) items.get(position)).getWidth()).append(",")
				.append("country_id:").append(((ViewStateBean) items.get(position)).getHeight()).append(",")
				.append("province_id:").append(((ViewStateBean) items.get(position)).getOffsetX()).append(",")
				.append("city_id:").append(((ViewStateBean) items.get(position)).getOffsetY()).append("\n")
				.append("region_name_zh_hans:").append(((ViewStateBean) items.get(position)).getTitle()).append("\n")
				.append("region_name_zh_hant:").append(((ViewStateBean) items.get(position)).getSubtitle()).append("\n")
				.append("region_name_en:").append(((ViewStateBean) items.get(position)).getFooter()).append("\n")
				.toString();
		holder.timeView.setText(otherString);
		return rowView;
	}
}
