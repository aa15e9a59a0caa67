/*
 * Dialog that lists activities and reports the user's choice to a ResultCallback as a map whose
 * fragmentName is MyTrackFragment. A row tap sends the row's activity ID and the bottom button
 * sends "not", both with startType. Cancel sends "null" without startType. The helper listeners
 * read the package-visible fields dialog, listener, activities and startType, and close the dialog
 * through dialog.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.kh.webike.android.R;
import com.kh.webike.android.channel.ResultCallback;
import com.kh.webike.android.util.AppUtils;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class MyTrackActivityDialog extends Dialog {
	
	private Activity activity = null;
	private Fragment fragment = null;
	/**
	 * 当前Dialog
	 */
	Dialog dialog = null;
	/**
	 * 事件监听器
	 */
	ResultCallback listener = null;
	/**
	 * 数据填充适配器
	 */
    private DirectAndPreshowActivityAdapter adapter = null;
    /**
     * 活动列表
     */
    List activities = null;
    /**
     * 启动类型
     */
    int startType = 0;
	/**
	 * 主界面内容
	 */
	private LinearLayout mainLayout = null;
	/**
	 * 活动列表
	 */
	private ListView listView = null;
	/**
	 * 下方按钮
	 */
    private LinearLayout buttonLayout = null;
    /**
     * 按钮图片
     */
    private ImageView buttonImage = null;
	
	public MyTrackActivityDialog(Activity activity, Fragment fragment, List activities, ResultCallback listener, int menuSelected) {
    	super(activity, R.style.ListViewMyDialog);
    	// dialog points at this instance so that the helper listeners can dismiss it.
    	this.dialog = this;
		this.activity = activity;
    	this.fragment = fragment;
    	this.listener = listener;
    	this.activities = activities;
    	this.startType = menuSelected;
    }
	
	@Override
	public final void cancel() {
		// Reports activityId "null" before closing. Unlike the other two outcomes, startType is
		// not included.
		Map backData = new HashMap();
    	backData.put("fragmentName", "MyTrackFragment");
    	backData.put("activityId", "null");
    	if (this.listener != null) {
    		this.listener.onResult(backData);
    	}
    	super.cancel();
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.custom_dialog_update_activity_layout);
		this.mainLayout = (LinearLayout)findViewById(R.id.directActivityMainLayout);
	    // Each view is sized through AppUtils.setViewSize with fixed width and height values
	    // against this activity.
	    AppUtils.setViewSize(this.activity, this.mainLayout, 546, 662);
	    this.listView = (ListView)findViewById(R.id.updateActivityListView);
        AppUtils.setViewSize(this.activity, this.listView, -1, 320);
	    this.buttonLayout = (LinearLayout)findViewById(R.id.directActivityBtnLayout);
        AppUtils.setViewSize(this.activity, this.buttonLayout, 416, 90);
	    this.buttonImage = (ImageView)findViewById(R.id.directActivityBtnImg);
        AppUtils.setViewSize(this.activity, this.buttonImage, 44, 44);
        this.buttonLayout.setOnClickListener(new DialogButtonClickListener(this));
        /* 数据 */
        if (this.activities != null && this.activities.size() > 0) {
	        // The adapter and row listener are set only for a non-empty list, so an empty dialog
	        // offers just the bottom button and cancel.
	        this.adapter = new DirectAndPreshowActivityAdapter(this.activity, this.activities);
	        this.listView.setAdapter(this.adapter);
	        this.listView.setOnItemClickListener(new ActivityItemClickListener(this));
        }
	}

}
