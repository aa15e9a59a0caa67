/*
 * Runs MotionRecordsMainFragmentView's reactions to its load and export messages on the handler's
 * thread. The view is held weakly, and messages are ignored once it is gone.
 */
package com.kh.webike.android.view;

import android.os.Handler;
import android.os.Message;

import com.kh.webike.android.R;
import com.kh.webike.android.util.DialogUtils;
import com.kh.webike.android.util.ToastUtil;

import java.lang.ref.WeakReference;

/**
 * 摩托我录画面消息处理Handler
 */
final class MotionRecordsMainHandler extends Handler {
	
	/**
	 * 传递的对象
	 */
	WeakReference viewRef = null;
	
	MotionRecordsMainHandler(MotionRecordsMainFragmentView view) {
		this.viewRef = new WeakReference(view);
	}
	
	@Override
	public final void handleMessage(Message msg) {
		MotionRecordsMainFragmentView view = (MotionRecordsMainFragmentView)this.viewRef.get();
		if (view == null) {
			return;
		}
		super.handleMessage(msg);
		switch (msg.what) {
			case -1:
				/* 信息加载失败 */
				DialogUtils.dismissProgressDialog();
				ToastUtil.showToast(view.activity, view.activity.getString(R.string.alert_load_user_data_error), -2);
				break;
			case -2:
				DialogUtils.dismissProgressDialog();
				MotionRecordsMainFragmentView.showTrackSummary(view);
				break;
			// Code 1, sent after ended records are loaded, leaves the progress dialog open and
			// starts the export service.
			case 1:
				/* 数据加载并初始化 */
				MotionRecordsMainFragmentView.startExportService(view);
				break;
			case 2:
				DialogUtils.dismissProgressDialog();
				// Code 2 closes the progress dialog and starts loading again.
				view.startLoading();
				break;
			case 3:
				/* 显示无数据迹录 */
				MotionRecordsMainFragmentView.showTrackSummary(view);
				break;
		}
	}
	
}
