/*
 * Builds the row data for TestCurrentUserDbMainFragment's user list. It reads every user from the
 * fragment's dao and turns each one into a string map. It stores the maps and a two-line
 * SimpleAdapter on the fragment, then sends what 0 to fragment.callback.
 * CurrentUserFragmentHandler then attaches that adapter.
 */
package com.kh.webike.android.test;

import android.widget.SimpleAdapter;

import com.kh.webike.android.bean.CurrentUserBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

final class LoadCurrentUserListTask implements Runnable {

	final TestCurrentUserDbMainFragment fragment;

	LoadCurrentUserListTask(TestCurrentUserDbMainFragment frag) {
		fragment = frag;
	}

	@Override
	public void run() {
		try {
			List<CurrentUserBean> userList = fragment.dao.getAllUsers();
			fragment.items = new ArrayList<>();
			for (CurrentUserBean user : userList) {
				// A new map is created for each user, so each row keeps its own values even though
				// fragment.extras is reused as the holder.
				fragment.extras = new HashMap<>();
				fragment.extras.put("userid", user.getUserId());
				fragment.extras.put("username", user.getUserName());
				fragment.extras.put("sessionid", user.getSessionId());
				fragment.extras.put("isLogin", String.valueOf(user.getIsLogin()));
				// For example, userName "tom" with isLogin 1 gives the second-line text "tom_1".
				fragment.extras.put("combination",
						new StringBuilder().append(user.getUserName())
								.append("_").append(String.valueOf(user.getIsLogin()))
								.toString());

				fragment.items.add(fragment.extras);
			}
			// Only userid (line one) and combination (line two) are displayed; the other map keys
			// are stored but unused by this adapter.
			fragment.adapter = new SimpleAdapter(fragment.activity, fragment.items, android.R.layout.simple_list_item_2, new String[] { "userid", "combination" }, new int[] { android.R.id.text1, android.R.id.text2 });
			// The adapter is assigned before the message is sent, so the handler finds it ready.
			fragment.callback.sendEmptyMessage(0);
		}
		catch (Exception e) {
		}
	}
}
