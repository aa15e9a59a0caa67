/*
 * Adapts a list of maps into rows that show a file name and a formatted file length. A recycled
 * row is reused when one is given, and its child views are kept in a ListItemHolder2 tag, so the
 * view lookups happen only when a row is first inflated.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kh.webike.android.R;
import com.kh.webike.android.util.AppUtils;

import java.util.List;
import java.util.Map;

public class PlanFileListAdapter extends ArrayAdapter{
	private Activity activity;
	private List items;

	public PlanFileListAdapter(Activity activity, List objects) {
		super(activity, R.layout.file_list_adapter_item, objects);
		this.activity = activity;
		this.items = objects;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View item = convertView;
		ListItemHolder2 holder = null;
		if(item == null){
			LayoutInflater inflater = this.activity.getLayoutInflater();
			// Inflated without a parent; the main layout then gets its height set through AppUtils
			// with 120, once per new row.
			item = inflater.inflate(R.layout.file_list_adapter_item, null);
			
			holder = new ListItemHolder2();
			holder.layout = (RelativeLayout) item.findViewById(R.id.clubAdapterItemMainLayout);
			holder.labelView = (TextView) item.findViewById(R.id.clubNameTv);
			holder.valueView = (TextView) item.findViewById(R.id.fileLengthTv);
			
			AppUtils.setViewSize(this.activity, holder.layout, -1, 120);
			
			item.setTag(holder);
		}
		
		holder = (ListItemHolder2) item.getTag();
		
		// Each item is cast to a Map, and its "fileName" and "fileLength" values are cast to
		// CharSequence, so they must be text. A null item skips both fields.
		Map map = (Map) items.get(position);
		if(map != null){
			if(!TextUtils.isEmpty((CharSequence) map.get("fileName"))){
				holder.labelView.setText((CharSequence) map.get("fileName"));
			}
			if(!TextUtils.isEmpty((CharSequence) map.get("fileLength"))){
				// The length text is the single format argument to the size_of_the string
				// resource.
				holder.valueView.setText(String.format(activity.getString(R.string.size_of_the), map.get("fileLength")));
			}
		}
		
		return item;
	}
}
