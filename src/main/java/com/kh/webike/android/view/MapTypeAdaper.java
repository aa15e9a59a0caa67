/*
 * Binds TrackSegmentBean entries to rows of a map-type list, using the bean's fields as map
 * settings. A title of "aMap" sets the name text, and a start time of "vector" or "normal" picks
 * the subtitle. The end time and note fields control the selected icon. Rows are recycled through
 * a holder kept in each view's tag.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.kh.webike.android.R;
import com.kh.webike.android.bean.TrackSegmentBean;

import java.util.List;

public class MapTypeAdaper extends ArrayAdapter{
	
	private final Activity activity;
	private final List items;
	
	public MapTypeAdaper(Activity activity,List items)
	{
		super(activity,R.layout.maptype_item,items);
		this.activity = activity;
		this.items = items;
	}
	
	@Override
	public View getView(int position,View view,ViewGroup parent)
	{
		// A recycled view already carries its holder in the tag, so findViewById runs only when a
		// row is first inflated.
		ActivityRowViewHolder holder = null;
		if(view == null)
		{
			view = activity.getLayoutInflater().inflate(R.layout.maptype_item,null);
			holder = new ActivityRowViewHolder();
			holder.titleText = (TextView)view.findViewById(R.id.mapNameTv);
			holder.subtitleText = (TextView)view.findViewById(R.id.mapTypeTv);
			holder.iconImage = (ImageView)view.findViewById(R.id.selectedImg);
			view.setTag(holder);
		}
		else
		{
			holder = (ActivityRowViewHolder)view.getTag();
		}
		// Text is set only when a field matches a known value; otherwise a recycled row keeps
		// whatever text it showed before.
		if (((TrackSegmentBean)items.get(position)).getTitle().equals("aMap"))
		{
			holder.titleText.setText(activity.getString(R.string.aMap));
		}
		if (((TrackSegmentBean)items.get(position)).getStartTime().equals("vector"))
		{
			holder.subtitleText.setText(activity.getString(R.string.vectorMap));
		}
		else if (((TrackSegmentBean)items.get(position)).getStartTime().equals("normal"))
		{
			holder.subtitleText.setText(activity.getString(R.string.normalMap));
		}
		// Visibility changes only when both fields are non-empty and the end time is "0"; any
		// other combination leaves the icon as the recycled row had it.
		if ((!TextUtils.isEmpty(((TrackSegmentBean)items.get(position)).getEndTime()))
				&& (!TextUtils.isEmpty(((TrackSegmentBean)items.get(position)).getNote())))
		{	//值为"0"且标记为"1"时显示选中图标，标记为"0"时隐藏
			if (((TrackSegmentBean)items.get(position)).getEndTime().equals("0")
					&& ((TrackSegmentBean)items.get(position)).getNote().equals("1"))
			{
				holder.iconImage.setVisibility(View.VISIBLE);
			}
			else if (((TrackSegmentBean)items.get(position)).getEndTime().equals("0")
					&& ((TrackSegmentBean)items.get(position)).getNote().equals("0"))
			{
				holder.iconImage.setVisibility(View.GONE);
			}
		}

		return view;
	}

}
