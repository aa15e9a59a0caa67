/*
 * Updates a TestChannelUserDbMainFragment after its users load. Message 0 hides the progress
 * layout and attaches the fragment's current adapter to the list, which is then made visible. The
 * fragment is held weakly, and messages are dropped once it is gone.
 */
package com.kh.webike.android.test;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

final class ChannelUserHandler extends Handler{

	WeakReference fragmentRef = null; 
	
	ChannelUserHandler(TestChannelUserDbMainFragment f){
		fragmentRef = new WeakReference(f);
	}
	
	@Override
	public final void handleMessage(Message msg) {
		TestChannelUserDbMainFragment fragment = (TestChannelUserDbMainFragment)fragmentRef.get();
		if (fragment == null) {
			return;
		}
		switch (msg.what) {
			case 0:
				if(fragment.progressLayout.getVisibility()==View.VISIBLE){
					fragment.progressLayout.setVisibility(View.GONE);
				}
				fragment.listView.setAdapter(fragment.adapter);
				fragment.listView.setVisibility(View.VISIBLE);
				break;
			default:
				break;
		}
		super.handleMessage(msg);
	}
}
