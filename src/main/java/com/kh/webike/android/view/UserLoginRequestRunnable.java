/*
 * Sends the login request on a worker thread with the view's email, password and stored device id.
 * The reply goes into owner.resultMap, and the handler gets message 0 for result "1" or 1
 * otherwise.
 */
package com.kh.webike.android.view;

import android.content.Context;
import android.text.TextUtils;

import com.kh.webike.android.message.MessageRequests;

import java.util.HashMap;

final class UserLoginRequestRunnable implements Runnable {

	final UserLoginFragmentView owner;
	
	UserLoginRequestRunnable(UserLoginFragmentView owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {

		owner.resultMap = null;
		
		try {
		
			owner.resultMap = MessageRequests.loginWithEmail(
				"https://www.app-server.example/khl/login", 
				"msg_userloginsta", 
				"22", 
				"2.8", 
				owner.activity.getSharedPreferences("WEBIKE", Context.MODE_PRIVATE).getString("deviceid", "-1"), 
				"2", 
				owner.email, 
				owner.password);
		
			String result = String.valueOf(owner.resultMap.get("result"));
		
			if (!TextUtils.isEmpty(result)) {
				
				if ("1".equals(result)) {
					
					owner.handler.sendEmptyMessage(0);
				}
				else {
					
					owner.handler.sendEmptyMessage(1);
				}
			}
			else {
				
				owner.handler.sendEmptyMessage(1);
			}	
		}
		catch (Exception ex) {
			
			ex.printStackTrace();
			// On any exception a reply with result "-1" and the login message id is built, so the
			// handler's failure path still finds a map.
			owner.resultMap = new HashMap();
			owner.resultMap.put("result", "-1");
			owner.resultMap.put("message", "msg_userloginsta");
			owner.handler.sendEmptyMessage(1);
		}
	}

}
