/*
 * Handles result codes for the configuration fragment on its thread: -1 drops the fetched
 * extraMap, and 1 refreshes user info when extraMap is set and then drops it. Other codes are
 * ignored.
 */
package com.kh.webike.android.fragment;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class ConfigurationMainHandler extends Handler {

	/**
	 * Held weakly so a queued message does not keep the fragment alive; once it is collected,
	 * handleMessage returns early.
	 */
	WeakReference fragmentRef = null;

	ConfigurationMainHandler(ConfigurationMainFragment fragment) {
		fragmentRef = new WeakReference(fragment);
	}

	@Override
	public final void handleMessage(Message msg) {
		ConfigurationMainFragment fragment = (ConfigurationMainFragment) fragmentRef
				.get();
		super.handleMessage(msg);
		if (fragment == null) {
			return;
		}
		switch (msg.what) {
		case -1:
			fragment.extraMap = null;
			break;
		case 1: // 프로필 이미지까지 업데이트가 된 시점
			if (fragment.extraMap != null){
				fragment.refreshUserInfo();
			}
			fragment.extraMap = null;
			break;
		default:
			break;
		}
	}
}
