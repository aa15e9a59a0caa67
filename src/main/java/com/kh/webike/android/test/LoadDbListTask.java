/*
 * Copies the fragment's dbNames array, in order, into a new dbList. It then signals
 * DbMainFragmentHandler with 0 on success or 1 if the copy throws.
 */
package com.kh.webike.android.test;

import java.util.ArrayList;

final class LoadDbListTask implements Runnable {

	final TestDbMainFragment fragment;

	LoadDbListTask(TestDbMainFragment frag) {
		fragment = frag;
	}

	public void run() {
		try {
			fragment.dbList = new ArrayList<String>();
			for (int i = 0; i < fragment.dbNames.length; i++) {
				fragment.dbList.add(fragment.dbNames[i]);
			}

			fragment.dbMainHandler.sendEmptyMessage(0);
		}
		catch (Exception e) {
			e.printStackTrace();
			fragment.dbMainHandler.sendEmptyMessage(1);
		}
	}
}
