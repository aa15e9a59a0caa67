/*
 * Reacts to connectivity changes by writing the network type into the tracker's networkState: 1
 * when Wi-Fi is connected, 0 for any other active network, and -1 with no active network.
 * handleRequest registers it and stop() unregisters it.
 */
package com.kh.webike.android.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

final class NetworkStateReceiver extends BroadcastReceiver {
	
	private final LocationTracker service;
	
	private NetworkStateReceiver(LocationTracker service) {
		this.service = service;

	}

	/**
	 * The extra byte is ignored; this constructor only delegates to the private one.
	 */
	NetworkStateReceiver(LocationTracker service, byte unused) {
		this(service);
	}


	@Override
	public final void onReceive(Context context, Intent intent) 
	{
		  ConnectivityManager connMgr = (ConnectivityManager)
                  context.getSystemService(Context.CONNECTIVITY_SERVICE);

   // 获取WIFI网络连接状态
    	NetworkInfo mWifi = connMgr.getNetworkInfo(ConnectivityManager.TYPE_WIFI);

   // 判断是否正在使用WIFI网络
   
    	NetworkInfo info = connMgr.getActiveNetworkInfo();
    	
    	if (info != null) {
    		// Wi-Fi is checked only when some network is active, so a connected Wi-Fi that is not
    		// the active network still yields 1.
    		if (mWifi.isConnected()) {
    			service.networkState = 1;  
    			
    		} else {
    			service.networkState = 0;
    			
    		}
    	} else  {
    		service.networkState = -1;
    	}
		
	}
		
}
