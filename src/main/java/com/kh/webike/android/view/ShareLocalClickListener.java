/*
 * Local-save option. For MyTrackResultMapV2Activity or MotionRecordsDetailActivity in record mode,
 * it sends the callback a map naming that screen with type "local", and the screen does the
 * saving; in every case it then dismisses the share dialog.
 */
package com.kh.webike.android.view;

import android.view.View;

import com.kh.webike.android.activity.MotionRecordsDetailActivity;
import com.kh.webike.android.activity.MyTrackResultMapV2Activity;

import java.util.HashMap;
import java.util.Map;

final class ShareLocalClickListener implements View.OnClickListener {
	
	final ShareDialog dialog;
	
	ShareLocalClickListener(ShareDialog dialog) {
		this.dialog = dialog;
	}
	
	
	@Override
	public final void onClick(View v) {
		
		// Outside record mode, or on any other activity, no callback is sent and the tap only
		// closes the dialog.
		if(this.dialog.activity instanceof MyTrackResultMapV2Activity && this.dialog.isRecordMode) {
			
			Map<String, Object> transmitData = new HashMap<String, Object>();
			
			transmitData.put("requestName", "MyTrackResultMapV2Activity");
			transmitData.put("type", "local");
			
			this.dialog.shareCallback.onResult(transmitData);
			
		} else if(this.dialog.activity instanceof MotionRecordsDetailActivity && this.dialog.isRecordMode) {
			
			Map<String, Object> transmitData = new HashMap<String, Object>();
			
			transmitData.put("requestName", "MotionRecordsDetailActivity");
			transmitData.put("type", "local");
			
			this.dialog.shareCallback.onResult(transmitData);
		}
		
		//Dismiss the share dialog
		this.dialog.dialog.dismiss();
	}
	
}
