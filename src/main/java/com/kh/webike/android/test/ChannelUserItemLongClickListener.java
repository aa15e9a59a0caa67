/*
 * Deletes a channel user on long press. It reads the tapped row's "userid", looks that user up in
 * the fragment's userDb, and deletes the match by its id as a string. The list is reloaded even
 * when no match is found.
 */
package com.kh.webike.android.test;

import android.view.View;
import android.widget.AdapterView;

import com.kh.webike.android.bean.ChannelUserBean;

import java.util.Map;

/**
 * 长按ListView子项事件
 * */
final class ChannelUserItemLongClickListener implements AdapterView.OnItemLongClickListener{

	final TestChannelUserDbMainFragment fragment;
	
	
	ChannelUserItemLongClickListener(TestChannelUserDbMainFragment f){
		fragment = f;
	}

	@Override
	public final boolean onItemLongClick(AdapterView<?> parent, View v, int position, long id) {
		// position indexes userList, so that list must still line up with the rows the adapter
		// shows.
		Map userMap = (Map)fragment.userList.get(position);
		ChannelUserBean userBean = fragment.userDb.findByUserId((String)userMap.get("userid"));
		if (userBean != null) {
			String userBeanId = String.valueOf(userBean.getId());
			fragment.userDb.deleteById(userBeanId);
		}
		fragment.reloadUsers();
		// Returning true consumes the long click.
		return true; 
	}
}
