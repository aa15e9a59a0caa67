/*
 * Main-thread result handler for LoadJumpAnyListTask, with a weak hold on TestJumpAnyActivity.
 * Code -1 closes the progress dialog and shows an error toast. Code 1 closes it and shows menuList
 * in a one-line ArrayAdapter.
 */
package com.kh.webike.android.test;

import android.os.Handler;
import android.os.Message;
import android.widget.ArrayAdapter;

import com.kh.webike.android.util.DialogUtils;
import com.kh.webike.android.util.ToastUtil;

import java.lang.ref.WeakReference;

final class JumpAnyHandler extends Handler {

	WeakReference activityRef = null;

	JumpAnyHandler(TestJumpAnyActivity act) {
		activityRef = new WeakReference(act);
	}

	@SuppressWarnings("unchecked")
	@Override
	public void handleMessage(final Message msg) {
		final TestJumpAnyActivity activity = (TestJumpAnyActivity) activityRef.get();
		super.handleMessage(msg);
		// If the activity was collected, the message is dropped before the progress dialog is
		// touched.
		if (activity == null) {
			return;
		}
		
		switch (msg.what) {
			case -1:
				DialogUtils.dismissProgressDialog();
				ToastUtil.showToast(activity.activity, "加载数据出错", -1);
				break;
			case 1:
				DialogUtils.dismissProgressDialog();
				// Rows follow menuList order, which LoadJumpAnyListTask copies from menuItems.
				// This is why JumpAnyItemClickListener's position indexes menuItems.
				activity.listView.setAdapter(new ArrayAdapter<String>(activity.activity, android.R.layout.simple_list_item_1, activity.menuList));
				break;
		}
	}
}
