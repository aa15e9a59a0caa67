/*
 * Rebuilds the fragment's channel list from the channels of fragment.userId, keeping all of them
 * or only those that match a filter mode, then sends message 1 to fragment.listener. It replaces
 * the fragment's channelList and adapter, the same fields ChannelListLoader fills before it sends
 * message 0.
 */
package com.kh.webike.android.test;

import android.text.TextUtils;
import android.widget.SimpleAdapter;

import com.kh.webike.android.channel.Channel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 按条件筛选频道
 */
final class ChannelFilterLoader implements Runnable {
	
	final TestChannelDbMainFragment fragment;

	/**
	 * 0 keeps every channel, 1 keeps those whose owner is "1", and 2 keeps those whose joinerId is
	 * "1"; any other value gives an empty list that is still posted.
	 */
	private final int mode;

	ChannelFilterLoader(TestChannelDbMainFragment fragment, int mode) {
		this.fragment = fragment;
		this.mode = mode;
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	@Override
	public final void run() {
		try {
			List<Channel> channels = fragment.channelDb.findByUserId(fragment.userId);
			fragment.channelList = new ArrayList<HashMap<String, String>>();
			for (Channel c : channels){
				if (mode == 0) {//全部
					fragment.channelMap = new HashMap<String, String>();
					fragment.channelMap.put("channelId", c.getChannelId());
					fragment.channelMap.put("id", String.valueOf(c.getId()));
					fragment.channelMap.put("channelName", c.getChannelName());
					fragment.channelList.add(fragment.channelMap);
				}else if (mode == 1) {//我的频道
					// A null owner throws here; the outer catch prints it and the run ends without
					// building an adapter or sending a message.
					if(c.getOwner().equals("1")){
						fragment.channelMap = new HashMap<String, String>();
						fragment.channelMap.put("channelId", c.getChannelId());
						fragment.channelMap.put("id", String.valueOf(c.getId()));
						fragment.channelMap.put("channelName", c.getChannelName());
						fragment.channelList.add(fragment.channelMap);
					}
				}else if (mode == 2) {//参与的频道
					// The emptiness check keeps a null joinerId from reaching equals.
					if(!TextUtils.isEmpty(c.getJoinerId())){
						if(c.getJoinerId().equals("1")){
							fragment.channelMap = new HashMap<String, String>();
							fragment.channelMap.put("channelId", c.getChannelId());
							fragment.channelMap.put("id", String.valueOf(c.getId()));
							fragment.channelMap.put("channelName", c.getChannelName());
							fragment.channelList.add(fragment.channelMap);
						}
					}
				}
			}
			fragment.adapter = new SimpleAdapter(fragment.activity, fragment.channelList, android.R.layout.simple_list_item_2, new String[] { "channelId", "channelName" }, new int[] { android.R.id.text1, android.R.id.text2 });
			fragment.listener.sendEmptyMessage(1);
		}catch(Exception e) {
			e.printStackTrace();
		}
	}

}
