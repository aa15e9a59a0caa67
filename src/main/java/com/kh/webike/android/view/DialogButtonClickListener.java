/*
 * Handles the bottom button of MyTrackActivityDialog. It reports activityId "not" with the
 * dialog's startType to the callback, then closes the dialog. "not" is distinct from the activity
 * ID sent by a row tap and from the "null" sent on cancel.
 */
package com.kh.webike.android.view;

import android.view.View;

import java.util.HashMap;
import java.util.Map;

final class DialogButtonClickListener implements View.OnClickListener {
	
	private final MyTrackActivityDialog outerDialog;
	
	DialogButtonClickListener(MyTrackActivityDialog outerDialog) {
		this.outerDialog = outerDialog;
	}
	
	@Override
	public final void onClick(View v) {
		Map backData = new HashMap();
    	backData.put("fragmentName", "MyTrackFragment");
    	backData.put("activityId", "not");
    	backData.put("startType", String.valueOf(this.outerDialog.startType));
		if (this.outerDialog.listener != null) {
			this.outerDialog.listener.onResult(backData);
		}
		this.outerDialog.dialog.dismiss();
	}
	
}
