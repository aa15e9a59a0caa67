/*
 * Copies the activity's menuItems array, in order, into a new menuList. It then signals
 * jumpHandler with 1 on success or -1 if the copy throws.
 */
package com.kh.webike.android.test;

import java.util.ArrayList;

final class LoadJumpAnyListTask implements Runnable {

	final TestJumpAnyActivity activity;

	LoadJumpAnyListTask(TestJumpAnyActivity act) {
		activity = act;
	}

	public void run() {
		try {
			activity.menuList = new ArrayList<String>();
			for (int i = 0; i < activity.menuItems.length; i++) {
				activity.menuList.add(activity.menuItems[i]);
			}

			activity.jumpHandler.sendEmptyMessage(1);
		}
		catch (Exception e) {
			e.printStackTrace();
			activity.jumpHandler.sendEmptyMessage(-1);
		}
	}
}
