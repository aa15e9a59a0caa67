/*
 * Builds the list of ended tracks on a worker thread. It queries the user manager, turns each
 * track bean into a map of its fields plus a multi-line summary, wraps the maps in a two-line
 * SimpleAdapter and signals the fragment's handler. Results pass through fields shared with the
 * fragment (trackItems, trackList, trackMap, adapter), so message 1 is sent only after the adapter
 * is assigned, and the handler then attaches it. An empty or null result, or any exception, sends
 * -1 instead.
 */
package com.kh.webike.android.test;

import android.text.TextUtils;
import android.widget.SimpleAdapter;

import com.kh.webike.android.R;
import com.kh.webike.android.bean.TrackPointBean;
import com.kh.webike.android.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 加载轨迹数据库线程
 */
final class MyTrackDbLoader implements Runnable
{
	final TestMyTrackDbMainFragment fragment;

	MyTrackDbLoader(TestMyTrackDbMainFragment testmyTrackDbMap)
	{
		fragment = testmyTrackDbMap;
	}
	public final void run()
	{
		try
		{
			// Stores the query result on the fragment as well, so the raw beans stay available
			// next to the display maps.
			List<TrackPointBean> mTrackList = fragment.trackItems = fragment.app.getUserManager().listEnded();
			// A fresh list is assigned even when no tracks exist, so rows from a previous load
			// never carry over.
			fragment.trackList = new ArrayList<Map<String, String>>();
			if( mTrackList != null && mTrackList.size() > 0 )
			{
				// One formatter is reused for every bean's start and end times.
				final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
				for (TrackPointBean bean : mTrackList)
				{
					//获取一条轨迹数据
					fragment.trackMap = new HashMap<String, String>();
					fragment.trackMap.put("ID", String.valueOf(bean.getId()));
					fragment.trackMap.put("popstring", bean.getPopString());
					//经度
					fragment.trackMap.put("lon", bean.getLon());
					//纬度
					fragment.trackMap.put("lat", bean.getLat());
					//X坐标
					fragment.trackMap.put("trackx", bean.getTrackX());
					//Y坐标
					fragment.trackMap.put("tracky", bean.getTrackY());
					//轨迹日期
					fragment.trackMap.put("tracktime", bean.getTrackTime());
                    //瞬时刻速度
                    fragment.trackMap.put("trackspeed", bean.getTrackSpeed());
					//海拔
					fragment.trackMap.put("ele", bean.getEle());
					//距离
					fragment.trackMap.put("distance", bean.getDistance());
					//用时
					fragment.trackMap.put("alltime", bean.getAllTime());
					//轨迹名称
					fragment.trackMap.put("trackname", bean.getTrackName());
					//运动类型
					fragment.trackMap.put("sporttype", bean.getSportType());
                    //点类型
                    fragment.trackMap.put("type", bean.getType());
					//是否暂停或者继续
					fragment.trackMap.put("isPause", String.valueOf(bean.getIsPause()));
					//开始时间
					fragment.trackMap.put("starttime", bean.getStartTime());
					//结束时间
					fragment.trackMap.put("endtime", bean.getEndTime());
					//用户ID
					fragment.trackMap.put("userid", bean.getUserId());
					//活动ID
					fragment.trackMap.put("trackActivityId", bean.getTrackActivityId());
					//拼装Item栏目的内容
					final StringBuffer sbForItem = new StringBuffer();
					sbForItem.append("trackname:" + bean.getTrackName());
					sbForItem.append("\n");
					if( bean.getStartTime() != null )
					{
						//获得轨迹开始时间
						final String startTime = DateUtil.formatInGmt(Long.parseLong(bean.getStartTime()), sdf);
						sbForItem.append("starttime:" + startTime);
						sbForItem.append("\n");
					}
					if( bean.getEndTime() != null )
					{
						//获得轨迹结束时间
						final String endTime = DateUtil.formatInGmt(Long.parseLong(bean.getEndTime()), sdf);
						sbForItem.append("endtime:" + endTime);
						sbForItem.append("\n");
					}
					//运动类型
					if( !TextUtils.isEmpty(bean.getSportType()) && bean.getSportType().equals("1") )
					{
						sbForItem.append("类型:" + fragment.activity.getString(R.string.activity_type_01));
					}
					else if( !TextUtils.isEmpty(bean.getSportType()) && bean.getSportType().equals("2") )
					{
						sbForItem.append("类型:" + fragment.activity.getString(R.string.activity_type_02));
					}
					else if( !TextUtils.isEmpty(bean.getSportType()) && bean.getSportType().equals("3") )
					{
						sbForItem.append("类型:" + fragment.activity.getString(R.string.activity_type_03));
					}
					else if( !TextUtils.isEmpty(bean.getSportType()) && bean.getSportType().equals("4") )
					{
						sbForItem.append("类型:" + fragment.activity.getString(R.string.activity_type_04));
					}
					else if( !TextUtils.isEmpty(bean.getSportType()) && bean.getSportType().equals("99") )
					{
						sbForItem.append("类型:" + fragment.activity.getString(R.string.activity_type_99));
					}
					else
					{
						sbForItem.append("类型:" + "出错");
					}
					sbForItem.append("\n");
					//距离
					if( bean.getDistance() != null )
					{
						sbForItem.append("距离:" + bean.getDistance() + "米");
						sbForItem.append("\n");
					}
					//查询指定轨迹数据点的总数
					if( bean.getTrackName() != null )
					{
						// Issues one extra database query per track; the valid-point line is added
						// only when the count is positive.
						final int trackCount = fragment.app.getUserManager().countUnpausedByName(bean.getTrackName());
						if( trackCount > 0 )
						{
							sbForItem.append("有效数据:" + trackCount);
							sbForItem.append("\n");
						}
					}
					//总用时
					if( bean.getAllTime() != null )
					{
						sbForItem.append("共用时:" + bean.getAllTime());
						sbForItem.append("\n");
					}
					// The finished summary, e.g. "trackname:A\nstarttime:...\n类型:...\n距离:1200米\n",
					// is what the list row's second text line shows.
					fragment.trackMap.put("content", sbForItem.toString());
					//添加到合并链表里
					fragment.trackList.add(fragment.trackMap);
				}
				//轨迹列表适配器
				fragment.adapter = new SimpleAdapter(
					fragment.activity,
					fragment.trackList,
					android.R.layout.simple_list_item_2,
					new String[] {"ID", "content"}, 
					new int[] {android.R.id.text1, android.R.id.text2}
				);
				//发送消息
				fragment.handler.sendEmptyMessage(1);
			}
			else
			{
				//数据库中没有数据
				fragment.handler.sendEmptyMessage(-1);
			}
		}
		catch( Exception ex )
		{
			// Any failure, including a bad time value, leaves the list hidden, since -1 only hides
			// the progress layout.
			ex.printStackTrace();
			fragment.handler.sendEmptyMessage(-1);
		}
	}
}
