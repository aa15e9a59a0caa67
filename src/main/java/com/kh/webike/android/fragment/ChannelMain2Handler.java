package com.kh.webike.android.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.kh.webike.android.bean.ActivityBean;
import com.kh.webike.android.util.DialogUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

/**
 * Applies the results of channel activity requests to the fragment, on the thread of the Looper
 * this Handler is bound to; msg.what picks the case.
 */
final class ChannelMain2Handler extends Handler {

	/**
	 * Held weakly so that queued messages do not keep the fragment reachable.
	 */
	WeakReference fragmentRef = null;

	ChannelMain2Handler(ChannelMain2Fragment fragment) {
		fragmentRef = new WeakReference(fragment);
	}

	@Override
	public final void handleMessage(Message msg) {
		ChannelMain2Fragment fragment = (ChannelMain2Fragment) fragmentRef
				.get();
		super.handleMessage(msg);
		switch (msg.what) {
		// Request failure: closes the progress dialog and calls the static onRequestFailed hook.
		case -4: {
			FragmentActivity activity = fragment.activity;
			DialogUtils.dismissProgressDialog();
			ChannelMain2Fragment.onRequestFailed();
			break;
		}
		case -1: {
			FragmentActivity activity = fragment.activity;
			DialogUtils.dismissProgressDialog();
			if (fragment.activityResult != null) {
				String resultCode = fragment.activityResult.getResultCode();
				if (!TextUtils.isEmpty(resultCode) && !"0".equals(resultCode)
						&& !"2".equals(resultCode) && !"3".equals(resultCode)
						&& !"4".equals(resultCode)) {
					"5".equals(resultCode);
				}
			}
			// Cleared so that the next response starts from a null result.
			fragment.activityResult = null;
			break;
		}
		// Paging: while remainingCount is above zero, each page is appended and the next request
		// starts after this page's last id. The last page is then merged and shown. With pages of
		// 10 and remaining "5", 10 items are appended and the next request starts after item 10's
		// id.
		case 1: {
			FragmentActivity activity = fragment.activity;
			DialogUtils.dismissProgressDialog();
			if (fragment.activityResult != null) {
				if (fragment.activityList == null) {
					fragment.activityList = new ArrayList<>();
				}
				fragment.fetchedList = fragment.activityResult.getActivityList();
				if (fragment.fetchedList != null
						&& fragment.fetchedList.size() > 0) {
					// more pages remain: keep collecting and request the next page
					if (fragment.remainingCount != null
							&& Integer.parseInt(fragment.remainingCount) > 0) {
						// remainingCount must be a decimal integer string, because
						// Integer.parseInt throws on anything else.
						fragment.activityList.addAll(fragment.fetchedList);
						fragment.lastActivityId = ((ActivityBean) fragment.fetchedList
								.get(fragment.fetchedList.size() - 1))
								.getActivityId();
						fragment.requestActivities(fragment.lastActivityId,
								fragment.queryCondition);
					} else {
						// A single-page result is adopted as the list itself rather than copied
						// into the empty one.
						if (fragment.activityList.size() == 0) {
							fragment.activityList = fragment.fetchedList;
						} else {
							fragment.activityList.addAll(fragment.fetchedList);
						}
						List list = fragment.activityList;
						fragment.showActivityList();
					}
				}
			}
			fragment.activityResult = null;
			break;
		}
		// Refresh tick. The counter rises by one per tick, and once it exceeds refreshLimit it
		// resets and triggers a full reload. With a limit of 3, the reload happens on the fifth
		// tick.
		case 4: {
			FragmentActivity activity = fragment.activity;
			DialogUtils.dismissProgressDialog();
			if (fragment.refreshList != null) {
				List list = fragment.refreshList;
				int count = fragment.refreshCount;
				fragment.updateRefreshList(list);
			}
			if (fragment.refreshCount > fragment.refreshLimit) {
				fragment.refreshCount = 0;
				fragment.refreshActivities();
			} else {
				fragment.refreshCount = fragment.refreshCount + 1;
			}
			fragment.refreshList = null;
			break;
		}
		// Cases 10 and 11 need an ActivityBean parcelable under "insertDb" or "modifyDb"; without
		// it the message is ignored.
		case 10: {
			Bundle data = msg.getData();
			if (data != null && data.getParcelable("insertDb") != null) {
				fragment.insertActivity((ActivityBean) data
						.getParcelable("insertDb"));
			}
			break;
		}
		case 11: {
			Bundle data = msg.getData();
			if (data != null && data.getParcelable("modifyDb") != null) {
				fragment.modifyActivity((ActivityBean) data
						.getParcelable("modifyDb"));
			}
			break;
		}
		default:
			break;
		}
	}
}
