/*
 * Deletes one track, named by trackId, in the background for MotionRecordsStartTimeListViewNew.
 * Back on the UI thread it dismisses the progress dialog. It then either reports the deleted row's
 * position through channelItem or shows the delete error dialog.
 */
package com.kh.webike.android.view;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.kh.webike.android.util.DialogUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * 删除迹录的异步任务
 */
final class MotionRecordsDeleteTask extends AsyncTask<Object, Object, Object> {
	
    private final MotionRecordsStartTimeListViewNew outerView;
    
    String trackId = null;

    public MotionRecordsDeleteTask(MotionRecordsStartTimeListViewNew outerView, String trackId){
    	this.outerView = outerView;
    	this.trackId = trackId;
    }
    
    /**
     * Returns true only when trackId is non-empty and the database delete returns normally. The
     * database row is removed before the XML file at files/my/track/<trackId>.xml. A file that
     * does not exist still counts as success.
     */
    private Boolean deleteTrackFile() {
    	boolean isOk = false;
    	try {
        	if (!TextUtils.isEmpty(this.trackId)) {
    	    	/* 迹录文件 */
    	    	File myTrackFile = new File(outerView.activity.getFilesDir().getAbsoluteFile()
    					 			  + File.separator + "my" + File.separator + "track" + File.separator
    					 			  + this.trackId
	        		+ ".xml");
    	    	this.outerView.application.getVehicleManager().deleteByTrackName(this.trackId);
    	    	/* 删除迹录文件 */
    	    	if (myTrackFile.exists()) {
    	    		myTrackFile.delete();
    	    	}
        		isOk = true;
        	}
    	} catch (Exception e) {
    		e.printStackTrace();
    	}
    	return isOk;
    }
    
	@Override
	protected final Object doInBackground(Object... params) {
		return deleteTrackFile();
	}

	@Override
	protected final void onPostExecute(Object data) {
		Boolean isOk = (Boolean)data;
		// doInBackground always returns a non-null Boolean, so the unboxing here cannot throw.
		if (isOk) {
			/* 取消加载动画 */
			DialogUtils.dismissProgressDialog();
			/* 通知删除选中迹录 */
			if (this.outerView.channelItem != null) {
	    		Map backData = new HashMap();
	    		backData.put("requestName", "MotionRecordsStartTimeListViewNew");
	    		backData.put("delete", "true");
	    		// The map tells the callback which list position was deleted. Nothing is sent when
	    		// channelItem is null.
	    		backData.put("position", String.valueOf(this.outerView.getPosition()));
	    		this.outerView.channelItem.onResult(backData);
	    	}
		} else {
			/* 取消加载动画 */
			DialogUtils.dismissProgressDialog();
			/* 出错 */
			MotionRecordsStartTimeListViewNew.showDeleteErrorDialog(this.outerView);
		}
		super.onPostExecute(isOk);
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
	}
	
}
