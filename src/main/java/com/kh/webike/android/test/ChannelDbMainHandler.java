/*
 * Updates a TestChannelDbMainFragment's views on the handler's thread once its channel data is
 * ready. It holds the fragment through a weak reference, so a queued message does not keep the
 * fragment alive; if the fragment has been collected, the message goes straight to the base
 * handler and nothing is touched. Message 0 shows every stored channel, and message 1 shows how
 * many entries the fragment's channel list holds.
 */
package com.kh.webike.android.test;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

final class ChannelDbMainHandler extends Handler{

	WeakReference fragmentRef = null; 
	
	ChannelDbMainHandler(TestChannelDbMainFragment f){
		fragmentRef = new WeakReference(f);
	}
	
	@Override
	public final void handleMessage(Message msg) {
		TestChannelDbMainFragment fragment = (TestChannelDbMainFragment)fragmentRef.get();
		if (fragment == null) {
			super.handleMessage(msg);
			return;
		}
		StringBuffer sb;
		switch (msg.what) {
			// Both cases hide the progress layout, attach the adapter, show the list and
			// information panels, and differ only in the last line of text.
			case 0:
				if(fragment.progressLayout.getVisibility()==View.VISIBLE){
					fragment.progressLayout.setVisibility(View.GONE);
				}
				
				fragment.listView.setAdapter(fragment.adapter);
				fragment.listView.setVisibility(View.VISIBLE);
				fragment.informationLayout.setVisibility(View.VISIBLE);
					sb = new StringBuffer(); 
					sb.append("当前用户:").append(fragment.userName).append("(").append(fragment.userId).append(")").append("\n");
					sb.append("当前Sessionid:").append(fragment.userKey).append("\n");				
					// findAll's result is appended through its toString, so the whole channel
					// collection becomes one line of text.
					sb.append("所有Channel:").append(fragment.channelDb.findAll()).append("\n");				
				fragment.informationView.setText(sb.toString());
				break;
			case 1:
				if(fragment.progressLayout.getVisibility()==View.VISIBLE){
					fragment.progressLayout.setVisibility(View.GONE);
				}
				
				fragment.listView.setAdapter(fragment.adapter);
				fragment.listView.setVisibility(View.VISIBLE);
				fragment.informationLayout.setVisibility(View.VISIBLE);
					sb = new StringBuffer(); 
					sb.append("当前用户:").append(fragment.userName).append("(").append(fragment.userId).append(")").append("\n");
					sb.append("当前Sessionid:").append(fragment.userKey).append("\n");				
					// Only the list size is shown here, so an empty list shows 0.
					sb.append("Channel_userid:").append(fragment.channelList.size()).append("\n");				
				fragment.informationView.setText(sb.toString());
				break;
		}
		super.handleMessage(msg);
	}
}
