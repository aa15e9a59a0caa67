/*
 * Receives message 0 from MapTypeAdapterLoader and puts the dialog's prepared adapter on its list.
 * The dialog is held weakly, so messages that arrive after it has been collected are ignored.
 */
package com.kh.webike.android.view;

import android.os.Handler;
import android.os.Message;

import java.lang.ref.WeakReference;

final class DialogUpdateHandler extends Handler {
	WeakReference ownRef = null;
	
	DialogUpdateHandler(MapTypeDialog pDialog){
		ownRef = new WeakReference(pDialog);
	}
	
	@Override
	public final void handleMessage(Message msg) {
		final MapTypeDialog dialog = (MapTypeDialog) ownRef.get();
		if (dialog == null) {
			return;
		}
		switch (msg.what) {
		case 0:
			dialog.listView.setAdapter(dialog.adapter);
			break;
		}

		super.handleMessage(msg);
	}
}
