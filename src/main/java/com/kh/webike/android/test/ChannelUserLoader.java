/*
 * Loads every ChannelUserBean from the fragment's userDb into a list of maps with userid, id and
 * username, and builds a two-line SimpleAdapter that shows username above id. When it finishes, it
 * sends empty message 0 through the fragment's listener. Any exception is printed, and no message
 * is sent.
 */
package com.kh.webike.android.test;

import android.widget.SimpleAdapter;

import com.kh.webike.android.bean.ChannelUserBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 加载Channel人员信息
 * */
final class ChannelUserLoader implements Runnable {

	final TestChannelUserDbMainFragment fragment;
	
	ChannelUserLoader(TestChannelUserDbMainFragment f){
		fragment = f;
	}
	
	@Override
	public final void run() {
		try {
			List<ChannelUserBean> chUserList = fragment.userDb.findAll();
			// A fresh list replaces the old one on each run, and each bean gets a new map, so rows
			// never share one map.
			fragment.userList = new ArrayList();
			for(ChannelUserBean userBean:chUserList){
				fragment.userMap = new HashMap();
				fragment.userMap.put("userid", userBean.getUserId());
				fragment.userMap.put("id", String.valueOf(userBean.getId()));
				fragment.userMap.put("username", userBean.getUserName());
				
				fragment.userList.add(fragment.userMap);
			}
			fragment.adapter = new SimpleAdapter(fragment.activity, fragment.userList,
																		android.R.layout.simple_list_item_2, 
																		new String[]{ "username", "id" }, 
																		new int[]{ android.R.id.text1, android.R.id.text2 });
			fragment.listener.sendEmptyMessage(0);
		} catch (Exception e) {
			e.printStackTrace();
		}	
	}
}
