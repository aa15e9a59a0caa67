/*
 * Worker job that queries activities with the stored user id and token, and passes the items to
 * saveOtherActivities when the status equals "1".
 */
package com.kh.webike.android.view;

import android.text.TextUtils;

import com.kh.webike.android.channel.ChannelDetail;
import com.kh.webike.android.message.MessageApi;
import com.kh.webike.android.util.AppUtils;

final class UserLoginFetchRemoteChannelTask implements Runnable {

	final UserLoginFragmentView owner;
	
	UserLoginFetchRemoteChannelTask(UserLoginFragmentView owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {

		try {
		
			ChannelDetail channelInfo = MessageApi.searchActivity(
				AppUtils.getUserId(owner.activity), 
				AppUtils.getUserToken(owner.activity), 
				"", 
				String.valueOf("1000"));
		
			// The status comes from getChannelName. Any exception, including one from a null
			// reply, is printed and dropped, leaving nothing saved.
			String result = channelInfo.getChannelName();
		
			if (!TextUtils.isEmpty(result) && "1".equals(result)) {
				
				UserLoginFragmentView.saveOtherActivities(owner, channelInfo.getChannelItems());
			}
		}
		catch (Exception ex) {
			
			ex.printStackTrace();
		}
	}

}
