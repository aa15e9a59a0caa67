/*
 * Turns a tap on a row of MyTrackActivityDialog's list into a result map for the dialog's
 * callback, then closes the dialog.
 */
package com.kh.webike.android.view;

import android.view.View;
import android.widget.AdapterView;

import com.kh.webike.android.bean.ActivityBean;

import java.util.HashMap;
import java.util.Map;

final class ActivityItemClickListener implements AdapterView.OnItemClickListener {
	
	private final MyTrackActivityDialog outerDialog;
	
	ActivityItemClickListener(MyTrackActivityDialog outerDialog) {
		this.outerDialog = outerDialog;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The row position indexes straight into activities, so this must be the same list the
        // adapter shows. The map carries the chosen activity's ID and the dialog's startType as
        // text.
        if (this.outerDialog.activities != null && this.outerDialog.activities.size() > 0) {
        	/* 对应位置的活动ID */
        	ActivityBean bean = (ActivityBean)this.outerDialog.activities.get(position);
        	Map backData = new HashMap();
        	backData.put("fragmentName", "MyTrackFragment");
        	backData.put("activityId", bean.getActivityId());
        	backData.put("startType", String.valueOf(this.outerDialog.startType));
        	if (this.outerDialog.listener != null) {
        		this.outerDialog.listener.onResult(backData);
        	}
        }
		// The dialog is dismissed even when the list is empty or no listener is set, so a tap
		// always closes it.
		this.outerDialog.dialog.dismiss();
	}

}
