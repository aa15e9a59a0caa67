package com.kh.webike.android.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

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
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = manager.getActiveNetworkInfo();
		if (info == null || !info.isConnected()) {
			activity.networkState = 0;
		} else if (info.getType() == ConnectivityManager.TYPE_WIFI) {
			activity.networkState = 1;
		} else {
			activity.networkState = 2;
		}
	}
}
