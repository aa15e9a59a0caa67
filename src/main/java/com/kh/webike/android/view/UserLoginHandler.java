/*
 * Handles login outcomes on the handler's thread for a weakly held login view, reading the reply
 * that the request runnable left in owner.resultMap. Message 0 means success and 1 means failure.
 * Both cases dismiss the progress dialog, call resetSubmitting and clear resultMap, so the next
 * attempt starts empty.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.DialogUtils;

import java.lang.ref.WeakReference;

final class UserLoginHandler extends Handler {

	WeakReference viewRef = null;
	
	UserLoginHandler(UserLoginFragmentView owner) {
		viewRef = new WeakReference((UserLoginFragmentView)owner);
	}

	@Override
	public final void handleMessage(Message msg) {
		
		UserLoginFragmentView owner = (UserLoginFragmentView)viewRef.get();
		if (owner == null) {
			return;
		}
		super.handleMessage(msg);
		
		switch (msg.what) {
			//login sucess->handle result
			case 0: { 
				//close dialog
				Activity activity = owner.activity;
				DialogUtils.dismissProgressDialog();
				if (owner.resultMap != null) {
				
					String messageId = String.valueOf(owner.resultMap.get("message"));
				
					// The success steps run only when the reply's message id is
					// "msg_userloginsta"; any other reply is dropped without a dialog.
					if ("msg_userloginsta".equals(messageId)) {
					
						UserLoginFragmentView.saveUserInfo(owner, owner.resultMap);
						UserLoginFragmentView.showLoginSuccessDialog(owner);
						// After the user info is saved and the success dialog shown, the follow-up
						// jobs start: channels, sync, background sync, activities, then profile.
						UserLoginFragmentView.startChannelsTask(owner);
						
						UserLoginFragmentView.startSyncTask(owner);
						AppUtils.syncInBackground(owner.activity);
						UserLoginFragmentView.startActivitiesTask(owner);
						UserLoginFragmentView.startProfileTask(owner);
					}
				}
				
				UserLoginFragmentView.resetSubmitting(owner);
				owner.resultMap = null;
				break;
			}
			//login fail->show messages
			case 1: {
				//close dialog
				Activity activity = owner.activity;
				DialogUtils.dismissProgressDialog();
				
				if (owner.resultMap != null) {
				
					String result = String.valueOf(owner.resultMap.get("result"));
				
					// Result "4" shows the password-length error. "0", a missing map or any other
					// value shows the generic login-failed dialog; a missing key becomes "null"
					// and falls to that dialog too.
					if (!TextUtils.isEmpty(result) && !"0".equals(result)) {
					
						if ("4".equals(result)) {
						
							owner.showPasswordLengthError();
						}
						else {
						
							UserLoginFragmentView.showLoginFailedDialog(owner);
						}
					}
					else {
					
						UserLoginFragmentView.showLoginFailedDialog(owner);
					}
				}
				else {
				
					UserLoginFragmentView.showLoginFailedDialog(owner);
				}
				
				UserLoginFragmentView.resetSubmitting(owner);
				owner.resultMap = null;
			}
		}
	}

}
