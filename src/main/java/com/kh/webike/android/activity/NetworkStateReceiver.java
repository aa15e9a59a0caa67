/*
 * On every broadcast it checks again whether any network is up. Only when one is does it ask
 * ConnectivityManager about Wi-Fi, to tell state 1 from state 2.
 */
package com.kh.webike.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.kh.webike.android.util.NetworkUtil;

/**
 * Keeps the main screen's networkState as onCreate computes it: 0 no network, 1 Wi-Fi, 2 another
 * network.
 */
final class NetworkStateReceiver extends BroadcastReceiver {

	private final MainFragmentActivity activity;

	private NetworkStateReceiver(MainFragmentActivity activity) {
		this.activity = activity;
	}

	NetworkStateReceiver(MainFragmentActivity activity, byte unused) {
		this(activity);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		if (NetworkUtil.isNetworkAvailable(context)) {
			NetworkInfo wifiInfo = ((ConnectivityManager) context
					.getSystemService(Context.CONNECTIVITY_SERVICE))
					.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
			// getNetworkInfo gives null on a device without Wi-Fi support, and that case counts as
			// another network, state 2.
			activity.networkState = wifiInfo != null && wifiInfo.isAvailable() ? 1 : 2;
		} else {
			activity.networkState = 0;
		}
	}
}
