/*
 * Handler for AlarmService's sync results. On message 1 it schedules the heartbeat again when the
 * service has a pending update and the app reports no network connection. It holds the service
 * weakly and does nothing if the service is gone or the code is anything other than 1.
 */
package com.kh.webike.android.service;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class AlarmHandler extends Handler {
    WeakReference ownerRef = null;

    AlarmHandler(AlarmService service) {
        ownerRef = new WeakReference(service);
    }

    @Override
    public final void handleMessage(Message msg) {
        final AlarmService owner = (AlarmService)ownerRef.get();
        super.handleMessage(msg);
        if (owner == null) {
            return;
        }
        switch(msg.what) {
        case 1:
            if(owner.hasPendingUpdate && !owner.app.isNetworkConnected()) {
                owner.startHeartBeat();
            }
            break;

        }
    }
}
