/*
 * Handler that turns the system message loaders' results into list adapters on the view: 1 and -1
 * bind joinApplies to joinApplyListView, and 2 and -2 bind joinRequests to joinRequestListView.
 * Success and failure codes are treated alike, so a failed load still installs an adapter over
 * whatever list the view holds.
 */
package com.kh.webike.android.view;

import android.os.Handler;
import android.os.Message;

import com.kh.webike.android.channel.SystemMsgJoinApplyAdapter;
import com.kh.webike.android.channel.SystemMsgRequestApplyAdapter;
import com.kh.webike.android.database.ActivityDao;

import java.lang.ref.WeakReference;

final class SystemMsgHandler extends Handler {
	WeakReference viewRef = null;

	SystemMsgHandler(ActivitySystemMsgFragmentView view) {
		viewRef = new WeakReference(view);
	}

	@Override
	public final void handleMessage(Message message) {
		ActivitySystemMsgFragmentView view = (ActivitySystemMsgFragmentView) viewRef.get();

		super.handleMessage(message);
		// The view is held weakly; once it has been collected every message is dropped.
		if (view == null) {
			return;
		}

		switch (message.what) {
		case 1:
			view.joinApplyAdapter = new SystemMsgJoinApplyAdapter(
					view.activity, view.joinApplies);
			view.joinApplyListView.setAdapter(view.joinApplyAdapter);
			break;
		case -1:
			view.joinApplyAdapter = new SystemMsgJoinApplyAdapter(
					view.activity, view.joinApplies);
			view.joinApplyListView.setAdapter(view.joinApplyAdapter);
			break;
		case 2: {
			// The message manager result is discarded; only the banner manager is passed to the
			// adapter as its ActivityDao.
			view.app.getMessageManager();
			ActivityDao activityDao = view.app.getBannerManager();
			view.joinRequestAdapter = new SystemMsgRequestApplyAdapter(
					view.activity, view.fragment, view.joinRequests, activityDao);
			view.joinRequestListView.setAdapter(view.joinRequestAdapter);
			break;
		}
		case -2: {
			// Same as the success case, so joinRequests may be null or empty when the adapter is
			// built.
			view.app.getMessageManager();
			ActivityDao activityDao = view.app.getBannerManager();
			view.joinRequestAdapter = new SystemMsgRequestApplyAdapter(
					view.activity, view.fragment, view.joinRequests, activityDao);
			view.joinRequestListView.setAdapter(view.joinRequestAdapter);
			break;
		}
		default:
			break;
		}
	}
}
