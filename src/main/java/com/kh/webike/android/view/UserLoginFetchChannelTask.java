/*
 * Worker job that queries the user's joined activities by mode with the stored user id and token,
 * and passes the items to saveJoinedActivities when the status equals "1".
 */
package com.kh.webike.android.view;

import android.text.TextUtils;

import com.kh.webike.android.channel.ChannelDetail;
import com.kh.webike.android.message.MessageApi;
import com.kh.webike.android.util.AppUtils;

final class UserLoginFetchChannelTask implements Runnable {

	final UserLoginFragmentView owner;
	
	UserLoginFetchChannelTask(UserLoginFragmentView owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {

		try {
		
			ChannelDetail channelInfo = MessageApi.searchActivityByMode(
				AppUtils.getUserId(owner.activity), 
				AppUtils.getUserToken(owner.activity), 
				"", 
				String.valueOf("1000"));
		
			// The status is read from getChannelName. Any exception, including one from a null
			// reply, is printed and dropped, so nothing is saved.
			String result = channelInfo.getChannelName();
		
			if (!TextUtils.isEmpty(result) && "1".equals(result)) {
				
				UserLoginFragmentView.saveJoinedActivities(owner, channelInfo.getChannelItems());
			}
		}
		catch (Exception ex) {
			
			ex.printStackTrace();
		}
	}

}
