/*
 * Applies the outcome of a user-information view's requests on the handler's thread, holding the
 * view only weakly so messages become no-ops once it is gone. A Map in msg.obj replaces
 * owner.extras, and its "requestPhoto" value picks which save or error path runs. Every case sets
 * extras back to null afterwards, so each result is used once.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.kh.webike.android.fragment.ConfigurationMainFragment;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.DialogUtils;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * Handles the results of the photo requests and of the user state updates
 * of a <code>UserInformationThridFragmentView</code>.
 */
final class UserInfoThirdHandler extends Handler {

	WeakReference viewRef = null;
	
	UserInfoThirdHandler(UserInformationThridFragmentView owner) {
		viewRef = new WeakReference((UserInformationThridFragmentView)owner);
	}

	@Override
	public final void handleMessage(Message msg) {
		
		UserInformationThridFragmentView owner = (UserInformationThridFragmentView)viewRef.get();
		if (owner == null) {
			return;
		}
		super.handleMessage(msg);
		// A query's reply comes with its message, since the queries run side by side.
		if (msg.obj != null) {
			owner.extras = (Map) msg.obj;
		}
		
		switch (msg.what) {
			case 1: { 
				
				if (owner.extras != null) {
				
					if (owner.fragment instanceof ConfigurationMainFragment) {
					
						((ConfigurationMainFragment) owner.fragment).refreshUserInfo();
					}
					
					// "0" saves the user info, while "1" and "3" both go to saveUserPhoto; other
					// values do nothing beyond the refresh above.
					if (owner.extras.get("requestPhoto").equals("0")) {
						
						owner.saveUserInfo(owner.extras);
					}
					else if (owner.extras.get("requestPhoto").equals("1")) {
					
						owner.saveUserPhoto(owner.extras);
					}
					else if (owner.extras.get("requestPhoto").equals("3")) {
						
						owner.saveUserPhoto(owner.extras);
					}
				}
				
				owner.extras = null;
				break;
			}
			// On failure, only "0" and "1" show an error; "3" and any other value produce no
			// message.
			case -1: {
				
				if (owner.extras != null) {
						
					String request = String.valueOf(owner.extras.get("requestPhoto"));
					
					if (request.equals("0")) {

						owner.showUserInfoError("0");
					}
					else if (request.equals("1")) {
						
						owner.showUserInfoError("1");
					}
						
					
				}
				
				owner.extras = null;
				break;
			}
			// Case 3 clears local user data and the session and shows the logged-out dialog only
			// when a map arrived, while -3 does so in every case; both dismiss the progress dialog
			// first.
			case 3: {
				//close dialog
				Activity activity = owner.activity;
				DialogUtils.dismissProgressDialog();
				
				if (owner.extras != null) {
				
					owner.clearUserInfo();
					AppUtils.clearSession(owner.activity, owner.fragment);
					owner.showLoggedOutDialog();
				}
				
				owner.extras = null;
				break;
			}
			case -3: {
				//close dialog
				Activity activity = owner.activity;
				DialogUtils.dismissProgressDialog();
				
				//clear data
				owner.clearUserInfo();
				AppUtils.clearSession(owner.activity, owner.fragment);
				
				owner.showLoggedOutDialog();
				owner.extras = null;
			}
		}
	}

}
