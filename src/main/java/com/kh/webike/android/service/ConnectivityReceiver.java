/*
 * Broadcast receiver that recomputes network availability whenever a broadcast is delivered and
 * writes the result into the tracker's baiduAvailable field. It ignores the intent's contents and
 * keeps no state of its own.
 */
package com.kh.webike.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.kh.webike.android.util.NetworkUtil;

/**
 * Keeps LocationTracker.baiduAvailable in step with the network: the network location is only
 * asked for while some network is up.
 */
final class ConnectivityReceiver extends BroadcastReceiver {

	private final LocationTracker service;

	private ConnectivityReceiver(LocationTracker service) {
		this.service = service;
	}

	/**
	 * Package-visible constructor for callers in this package; the byte argument is ignored and
	 * only selects this overload.
	 */
	ConnectivityReceiver(LocationTracker service, byte unused) {
		this(service);
	}

	@Override
	public final void onReceive(Context context, Intent intent) {
		service.baiduAvailable = NetworkUtil.isNetworkAvailable(context);
	}
}
