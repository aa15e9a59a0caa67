/*
 * Handler for the adapter's background tasks: message 1 refreshes the list. It holds the adapter
 * through a WeakReference, so it does nothing if the adapter is gone or the code is anything other
 * than 1.
 */
package com.kh.webike.android.message;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class MessageHandler extends Handler {
    WeakReference ownerRef = null;

    MessageHandler(MessageItemAdapter owner) {
        ownerRef = new WeakReference(owner);
    }

    @Override
    public final void handleMessage(Message msg) {
        final MessageItemAdapter owner = (MessageItemAdapter)ownerRef.get();
        super.handleMessage(msg);
        switch(msg.what) {
        case 1:
            if (owner != null) {
                owner.notifyDataSetChanged();
            }
            break;

        }
    }
}
