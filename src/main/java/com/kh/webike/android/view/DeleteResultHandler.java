/*
 * Receives the delete outcome posted by DeleteMessageTask and does the UI follow-up on the
 * handler's looper. On 1 it toasts success, closes the alert and the popup and passes the message
 * identifiers to the callback; on -1 it toasts an error and closes only the alert. Both cases
 * dismiss the progress dialog.
 */
package com.kh.webike.android.view;

import android.os.Handler;
import android.os.Message;

import com.kh.webike.android.R;
import com.kh.webike.android.util.DialogUtils;
import com.kh.webike.android.util.ToastUtil;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

final class DeleteResultHandler extends Handler {
	
	/**
	 * Weak, so a pending result does not keep a closed popup and its activity in memory.
	 */
	WeakReference dialogRef = null;
	
	DeleteResultHandler(DeleteOperationDialog d) {
		this.dialogRef = new WeakReference(d);
	}

	
	@Override
	public final void handleMessage(Message msg) {
		
		// A message that arrives after the popup is no longer reachable is ignored.
		DeleteOperationDialog dialog = (DeleteOperationDialog) this.dialogRef.get();
		
		super.handleMessage(msg);
		if(null == dialog) {
			return;
		}
		switch(msg.what) {
			case 1:
				
				DialogUtils.dismissProgressDialog();
				ToastUtil.showToast(dialog.activity, dialog.activity.getString(R.string.alert_delete_success), 
						-1);
				
				if(null != dialog.alertDialog && dialog.alertDialog.isShowing()) {
					dialog.alertDialog.dismiss();
					dialog.alertDialog = null;
				}
	        	
	        	dialog.dialog.dismiss();
	        	
				// These are the keys the callback receiver reads; msgType is sent as its decimal
				// text, e.g. 3 becomes "3".
				Map<String, Object> transmitData = new HashMap<String, Object>();
				transmitData.put("sendFragmentName", "CustomOperationDeleteDivDialog");
				transmitData.put("requestName", "ActivityDetailFragmentView2");
				transmitData.put("activityid", dialog.activityId);
				transmitData.put("msgid", dialog.msgId);
				transmitData.put("msgType", String.valueOf(dialog.msgType));
				
				if(null != dialog.callback) {
					dialog.callback.onResult(transmitData);
				}
	        	
				break;
			// The popup stays open on failure, so the user can tap delete again.
			case -1:
				
				DialogUtils.dismissProgressDialog();
	        	ToastUtil.showToast(dialog.activity, 
					dialog.activity.getString(R.string.alert_delete_error), 
					-1);
	        	
	        	if(null != dialog.alertDialog && dialog.alertDialog.isShowing()) {
					dialog.alertDialog.dismiss();
					dialog.alertDialog = null;
				}
				break;
			default:
				break;
		}
		
	}
}
