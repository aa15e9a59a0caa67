/*
 * Click handler for MessageDialog's message button. It dismisses the dialog, launches
 * MessageActivity with the current activity and the caller's request page and view name, then
 * finishes the host activity.
 */
package com.kh.webike.android.view;

import android.os.Bundle;
import android.view.View;

import com.kh.webike.android.activity.MessageActivity;
import com.kh.webike.android.util.FragmentNavigator;

final class MessageDialogOpenMessageListener implements View.OnClickListener {
	private final MessageDialog dialog;
	
	MessageDialogOpenMessageListener(MessageDialog pDialog){
		this.dialog = pDialog;
	}

	@Override
	public final void onClick(View view) {
		/**
		 * 點擊後開啟啦
		 */
		dialog.dialog.dismiss();
		Bundle bundle = new Bundle();
		bundle.putBoolean("isChannel", false);
		bundle.putString("requestName", "MessageFragmentSit");
		bundle.putParcelable("currentActivity", dialog.activityBean);
		bundle.putString("requestpage", dialog.requestPage);
		bundle.putString("requestviewname", dialog.requestViewName);
		FragmentNavigator.launchActivity(dialog.activity, MessageActivity.class, bundle);
		// Finishing after the launch replaces the host screen with the message screen.
		dialog.activity.finish();
	}
}
