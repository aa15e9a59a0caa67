/*
 * Loads every record from the vehicle manager as a Runnable and builds an ID and four-line content
 * map for each. It wraps the maps in a two-line SimpleAdapter and signals the fragment's handler
 * with 1, or with -1 when nothing loads or an exception occurs.
 */
package com.kh.webike.android.test;

import android.widget.SimpleAdapter;

import com.kh.webike.android.bean.TrackTimeBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class TrackTimeLoader implements Runnable
{
	final TestTrackTimeDbMainFragment fragment;

	TrackTimeLoader(TestTrackTimeDbMainFragment trackTimeDb)
	{
		fragment = trackTimeDb;
	}
	@Override
	public final void run()
	{
		// Cleared before the query, so a failed load leaves null rather than the previous records.
		fragment.trackTimeList = null;
		try
		{
			//从数据库中得到运动时间列表
			fragment.trackTimeList = fragment.app.getVehicleManager().findAll();
			if( fragment.trackTimeList != null && fragment.trackTimeList.size() > 0 )
			{
				//数据列表
				fragment.dataList = new ArrayList<Map<String, String>>();
				final StringBuffer contentBuffer = new StringBuffer();	
				// The cast treats the manager's result as TrackTimeBean elements; any other
				// element type throws ClassCastException here, which is caught below as -1.
				for( TrackTimeBean bean : (List<TrackTimeBean>) fragment.trackTimeList )
				{
					final StringBuffer sbForItem = new StringBuffer();
					
					fragment.itemMap = new HashMap<String, String>();
					//更新ID
					fragment.itemMap.put("ID", String.valueOf(bean.getTrackTimeId()));
					//拼装content
					sbForItem.append("trackname:").append(bean.getEndTime());
					sbForItem.append("\n");
					sbForItem.append("activityid:").append(bean.getRemark());
					sbForItem.append("\n");
					sbForItem.append("isupload:").append(String.valueOf(bean.getIsUpload()));
					sbForItem.append("\n");
					sbForItem.append("Uploadpath:").append(bean.getExtra());
					// The four labels take endTime, remark, isUpload and extra in that order, e.g.
					// "trackname:T\nactivityid:R\nisupload:...\nUploadpath:P".
					fragment.itemMap.put("content", sbForItem.toString());
					
					//添加到列表
					fragment.dataList.add(fragment.itemMap);
				}
				fragment.adapter = new SimpleAdapter(
					fragment.activity,
					fragment.dataList,
					android.R.layout.simple_list_item_2,
					new String[] {"ID", "content"}, 
					new int[] {android.R.id.text1, android.R.id.text2}
				);
				if( fragment.adapter != null )
				{
					fragment.handler.sendEmptyMessage(1);
				}
				else
				{
					fragment.handler.sendEmptyMessage(-1);
				}
			}
			else
			{
				fragment.handler.sendEmptyMessage(-1);
			}
		}
        catch(Exception ex)
        {
			ex.printStackTrace();
			fragment.handler.sendEmptyMessage(-1);
		}
	}
}
