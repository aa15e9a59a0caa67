/*
 * Fetches all club info on a worker thread with the stored user id and token and keeps the reply
 * in owner.clubInfo. clickHandler gets 1 when the reply's subtitle is "1", or -1 otherwise.
 */
package com.kh.webike.android.view;

import android.text.TextUtils;

import com.kh.webike.android.bean.ItemListBean;
import com.kh.webike.android.message.MessageRequests;
import com.kh.webike.android.util.AppUtils;

final class UserLoginThirdClubLoadRunnable implements Runnable {

	final UserLoginThirdClubFragmentView owner;
	
	UserLoginThirdClubLoadRunnable(UserLoginThirdClubFragmentView owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {

		// Cleared first, so that while the request runs clubInfo holds null rather than the
		// previous reply.
		owner.clubInfo = null;
			
		try {
			
			String userid = AppUtils.getUserId(owner.activity);
			String token = AppUtils.getUserToken(owner.activity);
			owner.clubInfo = MessageRequests.fetchUserBean(
					"https://www.app-server.example/khl/toolparameter", 
					"msg_clubinfo_all", 
					"22", 
					"2.8", 
					"2", 
					userid, 
					token);

			String result = owner.clubInfo.getSubtitle();
			
			if (!TextUtils.isEmpty(result)) {
	
				if ("1".equals(result)) {
					
					owner.clickHandler.sendEmptyMessage(1);
				}
				else {
						
					owner.clickHandler.sendEmptyMessage(-1);
				}
			}
			else {
				
				owner.clickHandler.sendEmptyMessage(-1);
			}
			
		} catch (Exception e) {
			
			e.printStackTrace();

			// On exception a bean with subtitle "-1" and the club message title is built, so the
			// -1 handling finds the same shape as a server failure.
			owner.clubInfo = new ItemListBean();
			owner.clubInfo.setSubtitle("-1");
			owner.clubInfo.setTitle("msg_clubinfo_all");
			owner.clickHandler.sendEmptyMessage(-1);
		}
	}

}
