/*
 * Handles result codes 1 and -1 for a weakly held SendFrontBehindServer. Code 1 calls
 * resetAndScheduleDaily when a response map is present, and -1 calls scheduleHourly. Both clear
 * the shared values map. Once the server has been collected, every message is dropped.
 */
package com.kh.webike.android.service;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;
import java.util.Map;

/**
 * 消息处理方法。
 */
final class FrontBehindHandler extends Handler {

	WeakReference serverRef = null;
	
	FrontBehindHandler(SendFrontBehindServer server) {
		serverRef = new WeakReference(server);
	}
	
	@Override
	public void handleMessage(Message msg) {
		SendFrontBehindServer server = (SendFrontBehindServer) serverRef.get();
		super.handleMessage(msg);
		if (server == null) {
			return;
		}
		switch (msg.what) {
			case 1:
				
				if (null != server.values) {
					SendFrontBehindServer.resetAndScheduleDaily(server);
					Map result = server.values;
				}
				server.values = null;

				break;
			case -1:
				
				if (null != server.values) {
					Map result = server.values;
				}
				SendFrontBehindServer.scheduleHourly(server);
				server.values = null;
				break;
		}
	}
}
