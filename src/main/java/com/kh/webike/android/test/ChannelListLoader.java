/*
 * Loads every channel from fragment.channelDb, with no user or mode filter, into a new channelList
 * of maps keyed channelId, id and channelName. It then builds a two-line SimpleAdapter over that
 * list and sends message 0 to fragment.listener.
 */
package com.kh.webike.android.test;

import android.widget.SimpleAdapter;

import com.kh.webike.android.channel.Channel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 拉取频道列表
 */
final class ChannelListLoader implements Runnable {

	final TestChannelDbMainFragment fragment;

	ChannelListLoader(TestChannelDbMainFragment fragment) {
		this.fragment = fragment;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	@Override
	public final void run() {
		try {
			List<Channel> channels = fragment.channelDb.findAll();
			fragment.channelList = new ArrayList<HashMap<String, String>>();
			for (Channel c : channels){
				fragment.channelMap = new HashMap<String, String>();
				fragment.channelMap.put("channelId", c.getChannelId());
				fragment.channelMap.put("id", String.valueOf(c.getId()));
				fragment.channelMap.put("channelName", c.getChannelName());
				fragment.channelList.add(fragment.channelMap);
			}
			// Only channelId and channelName are bound to text1 and text2; the id entry stays in
			// the map but is not shown.
			fragment.adapter = new SimpleAdapter(fragment.activity, fragment.channelList, android.R.layout.simple_list_item_2, new String[] { "channelId", "channelName" }, new int[] { android.R.id.text1, android.R.id.text2 });
			fragment.listener.sendEmptyMessage(0);
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

}
