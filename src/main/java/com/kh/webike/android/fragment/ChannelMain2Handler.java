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
		if (fragment == null) {
			return;
		}
		switch (msg.what) {
		// Request failure: closes the progress dialog.
		case -4: {
			FragmentActivity activity = fragment.activity;
			DialogUtils.dismissProgressDialog();
			break;
		}
		case -1: {
			FragmentActivity activity = fragment.activity;
			DialogUtils.dismissProgressDialog();
			if (fragment.channelRepository != null) {
				String resultCode = fragment.channelRepository.getChannelName();
				if (!TextUtils.isEmpty(resultCode) && !"0".equals(resultCode)
						&& !"2".equals(resultCode) && !"3".equals(resultCode)
						&& !"4".equals(resultCode)) {
					"5".equals(resultCode);
				}
			}
			// Cleared so that the next response starts from a null result.
			fragment.channelRepository = null;
			break;
		}
		// Paging: while keyword (the remaining count) is above zero, each page is appended and the next request
		// starts after this page's last id. The last page is then merged and shown. With pages of
		// 10 and remaining "5", 10 items are appended and the next request starts after item 10's
		// id.
		case 1: {
			FragmentActivity activity = fragment.activity;
			DialogUtils.dismissProgressDialog();
			if (fragment.channelRepository != null) {
				if (fragment.cachedList == null) {
					fragment.cachedList = new ArrayList<>();
				}
				fragment.activityList = fragment.channelRepository.getChannelItems();
				if (fragment.activityList != null
						&& fragment.activityList.size() > 0) {
					// more pages remain: keep collecting and request the next page
					if (fragment.keyword != null
							&& Integer.parseInt(fragment.keyword) > 0) {
						// keyword must be a decimal integer string, because
						// Integer.parseInt throws on anything else.
						fragment.cachedList.addAll(fragment.activityList);
						fragment.searchText = ((ActivityBean) fragment.activityList
								.get(fragment.activityList.size() - 1))
								.getActivityId();
						fragment.loadActivitiesByKeyword(fragment.searchText,
								fragment.pageSize);
					} else {
						// A single-page result is adopted as the list itself rather than copied
						// into the empty one.
						if (fragment.cachedList.size() == 0) {
							fragment.cachedList = fragment.activityList;
						} else {
							fragment.cachedList.addAll(fragment.activityList);
						}
						List list = fragment.cachedList;
						fragment.startLoadTask();
					}
				}
			}
			fragment.channelRepository = null;
			break;
		}
		// Local page loaded. The counter rises by one per page, and once it exceeds pageCount it
		// resets and further page loads stop. With a pageCount of 3, that happens on the fifth
		// page.
		case 4: {
			FragmentActivity activity = fragment.activity;
			DialogUtils.dismissProgressDialog();
			if (fragment.pendingList != null) {
				List list = fragment.pendingList;
				int count = fragment.pageIndex;
				fragment.addActivities(list);
			}
			if (fragment.pageIndex > fragment.pageCount) {
				fragment.pageIndex = 0;
				fragment.canLoadMore = false;
			} else {
				fragment.pageIndex = fragment.pageIndex + 1;
			}
			fragment.pendingList = null;
			break;
		}
		// Cases 10 and 11 need an ActivityBean parcelable under "insertDb" or "modifyDb"; without
		// it the message is ignored.
		case 10: {
			Bundle data = msg.getData();
			if (data != null && data.getParcelable("insertDb") != null) {
				fragment.addOrUpdateActivity((ActivityBean) data
						.getParcelable("insertDb"), false, -1);
			}
			break;
		}
		case 11: {
			Bundle data = msg.getData();
			if (data != null && data.getParcelable("modifyDb") != null) {
				fragment.addOrUpdateActivity((ActivityBean) data
						.getParcelable("modifyDb"), true, -1);
			}
			break;
		}
		default:
			break;
		}
	}
}
