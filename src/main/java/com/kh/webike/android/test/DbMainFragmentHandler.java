/*
 * Main-thread result handler for LoadDbListTask, with a weak hold on TestDbMainFragment. Message 0
 * hides the progress layout and shows dbList through a one-line ArrayAdapter. Message 1 shows an
 * error toast instead.
 */
package com.kh.webike.android.test;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ArrayAdapter;

import com.kh.webike.android.util.ToastUtil;

import java.lang.ref.WeakReference;

final class DbMainFragmentHandler extends Handler {

	WeakReference fragmentRef = null;

	DbMainFragmentHandler(TestDbMainFragment fragment) {
		fragmentRef = new WeakReference(fragment);
	}

	@Override
	public void handleMessage(final Message msg) {
		final TestDbMainFragment fragment = (TestDbMainFragment) fragmentRef.get();
		if (fragment == null) {
			// The fragment is gone, so the message is dropped rather than touching its views.
			return;
		}
		switch (msg.what) {
			case 0:
				if (fragment.progressLayout.getVisibility() == View.VISIBLE) {
					fragment.progressLayout.setVisibility(View.GONE);
				}

				// A new ArrayAdapter is built over fragment.dbList each time, so the list shows
				// whatever LoadDbListTask last stored there.
				fragment.listView.setAdapter(new ArrayAdapter<String>(fragment.activity, android.R.layout.simple_list_item_1, fragment.dbList));
				fragment.listView.setVisibility(View.VISIBLE);
				break;
			case 1:
				// On failure the progress layout is left as it is; only the toast is shown.
				ToastUtil.showToast(fragment.activity, "加载数据出错", -1);
				break;
		}
	}
}
