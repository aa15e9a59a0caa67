/*
 * Dialog for picking a duration of 4, 8, 12 or 24 hours, or no limit, which is stored as 0
 * milliseconds. The option listeners and UserTimeSeekBarListener write userTime and call
 * highlightOption with the matching seek bar position. applyUserTime runs on a tap on superLayout
 * or on cancel. When the host is ActivityUserPositionActivity it saves userTime under
 * "mapshowusertime" and reports to channelListener, then it dismisses. setChannelListener must be
 * called before applying, or nothing is saved or reported.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.kh.webike.android.R;
import com.kh.webike.android.activity.ActivityUserPositionActivity;
import com.kh.webike.android.channel.ResultCallback;
import com.kh.webike.android.util.AppUtils;

import java.util.HashMap;
import java.util.Map;

public final class UserTimeDialog extends Dialog {
	
	private Activity activity = null;
	
	/**
	 * Always this dialog; applyUserTime dismisses through it.
	 */
	private Dialog dialog = null;
	/**
	 * Opened in the constructor from the "WEBIKE" preferences; applyUserTime writes the chosen
	 * time into it.
	 */
	private SharedPreferences prefs = null;
	
	/**
	 * Null until setChannelListener is called; applyUserTime saves and reports only while it is
	 * set.
	 */
	private ResultCallback channelListener = null;
	
	/**
	 * Chosen duration in milliseconds, with 0 meaning no limit. It comes from the constructor
	 * argument and is then changed by the option and seek bar listeners.
	 */
	long userTime = 0;
	
	/**
	 * UI
	 */
	private LinearLayout superLayout = null;
	
	private TextView titleTv = null;
	
	private LinearLayout bottomLayout = null;
	
	private RelativeLayout mainLayout = null;
	
	/**
	 * Package-visible so the listeners can move it; the code only ever sets positions 0, 25, 50,
	 * 75 and 100.
	 */
	SeekBar seekBar = null;
	
	private LinearLayout option4Layout = null;
	private TextView option4Tv = null;
	private TextView option4Img = null;
	
	private LinearLayout option8Layout = null;
	private TextView option8Tv = null;
	private TextView option8Img = null;
	
	private LinearLayout option12Layout = null;
	private TextView option12Tv = null;
	private TextView option12Img = null;
	
	private LinearLayout option24Layout = null;
	private TextView option24Tv = null;
	private TextView option24Img = null;
	
	private LinearLayout option0Layout = null;
	private TextView option0Tv = null;
	/**
	 * Unlike the other four options, this marker is an image, so highlightOption swaps its
	 * background instead of a text colour.
	 */
	private ImageView option0Img = null;

	public UserTimeDialog(Activity act, long userTime) {
		super(act, R.style.ListViewMyDialog);
		this.activity = act;
		this.dialog = this;
		this.userTime = userTime;
		prefs = activity.getSharedPreferences("WEBIKE", Context.MODE_PRIVATE);
	}
	
	public final void setChannelListener(ResultCallback listener) {
		channelListener = listener;
	}
	
	@Override
	public final void cancel() {
		// Applies before cancelling, so a cancel still saves and reports the current choice under
		// the same conditions as a tap.
		applyUserTime();
		super.cancel();
	}
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.custom_dialog_map_show_user_time_layout);

		// layout		
		mainLayout = (RelativeLayout) findViewById(R.id.dialogMainLayout);
		AppUtils.setViewSize(activity, mainLayout, -1, 344);
		
		superLayout = (LinearLayout) findViewById(R.id.dialogSuperMainLayout);
		
		// Top
		titleTv = (TextView) findViewById(R.id.showUserTimeTitleTv);
		AppUtils.setRelativeViewMargins(activity, titleTv, 50, -1, -1, -1);
		
		// Bottom
		bottomLayout = (LinearLayout) findViewById(R.id.showUserTimeBottomLayout);
		AppUtils.setRelativeViewMargins(activity, bottomLayout, -1, 30, 38, 38);
		
		seekBar = (SeekBar) findViewById(R.id.showUserTimeSeekBar);
		AppUtils.setRelativeViewMargins(activity, seekBar, 30, -1, 40, 40);
		// Raw pixel padding, not scaled through AppUtils like the margins above.
		seekBar.setPadding(16, 0, 16, 0);
		
		option4Layout = (LinearLayout) findViewById(R.id.showUserTime4Layout);
		option4Tv = (TextView) findViewById(R.id.showUserTime4Tv);
		option4Img = (TextView) findViewById(R.id.showUserTime4Img);
		// The shared format string takes the hour count; the no-limit row uses its own text
		// instead.
		option4Tv.setText(String.format(activity.getString(R.string.anything), "4"));
		
		option8Layout = (LinearLayout) findViewById(R.id.showUserTime8Layout);
		option8Tv = (TextView) findViewById(R.id.showUserTime8Tv);
		option8Img = (TextView) findViewById(R.id.showUserTime8Img);
		option8Tv.setText(String.format(activity.getString(R.string.anything), "8"));
		
		option12Layout = (LinearLayout) findViewById(R.id.showUserTime12Layout);
		option12Tv = (TextView) findViewById(R.id.showUserTime12Tv);
		option12Img = (TextView) findViewById(R.id.showUserTime12Img);
		option12Tv.setText(String.format(activity.getString(R.string.anything), "12"));
		
		option24Layout = (LinearLayout) findViewById(R.id.showUserTime24Layout);
		option24Tv = (TextView) findViewById(R.id.showUserTime24Tv);
		option24Img = (TextView) findViewById(R.id.showUserTime24Img);
		option24Tv.setText(String.format(activity.getString(R.string.anything), "24"));
		
		option0Layout = (LinearLayout) findViewById(R.id.showUserTime0Layout);
		option0Tv = (TextView) findViewById(R.id.showUserTime0Tv);
		option0Tv.setText(activity.getString(R.string.no_limit));
		option0Img = (ImageView) findViewById(R.id.showUserTime0Img);
		AppUtils.setViewSize(activity, option0Img, 40, 24);
		
		// Listener
		option4Layout.setOnClickListener(new UserTime4ClickListener(this));
		
		option8Layout.setOnClickListener(new UserTime8ClickListener(this));
		
		option12Layout.setOnClickListener(new UserTime12ClickListener(this));
		
		option24Layout.setOnClickListener(new UserTime24ClickListener(this));
		
		option0Layout.setOnClickListener(new UserTime0ClickListener(this));
		
		seekBar.setOnSeekBarChangeListener(new UserTimeSeekBarListener(this));
		
		// A tap on the outer layout applies and closes, while mainLayout gets a handler that does
		// nothing.
		superLayout.setOnClickListener(new UserTimeApplyClickListener(this));
		mainLayout.setOnClickListener(new UserTimeEmptyClickListener(this));
		
		// 設定有無 UserTime
		if(userTime == 0){
			// Restores the position from the incoming userTime: 0 gives 100, 14,400,000 gives 0,
			// 28,800,000 gives 25, 43,200,000 gives 50, and 86,400,000 gives 75. Any other value
			// is shown as 100, but userTime keeps that value until an option is picked, so
			// applying right away saves the original value.
			seekBar.setProgress(100);
			highlightOption(100);
		} else if(userTime == 4 * 60 * 60 * 1000){
			seekBar.setProgress(0);
			highlightOption(0);
		} else if(userTime == 8 * 60 * 60 * 1000){
			seekBar.setProgress(25);
			highlightOption(25);
		} else if(userTime == 12 * 60 * 60 * 1000){
			seekBar.setProgress(50);
			highlightOption(50);
		} else if(userTime == 24 * 60 * 60 * 1000){
			seekBar.setProgress(75);
			highlightOption(75);
		} else {
			seekBar.setProgress(100);
			highlightOption(100);
		}
	}
	
	final void applyUserTime() {
		// Saves and reports only with ActivityUserPositionActivity as host and a channel listener
		// set; in every case it then dismisses.
		if(activity instanceof ActivityUserPositionActivity) {
			if(channelListener != null) {
				// 儲存, 存入 SharedPreference
				if(prefs != null) {
					SharedPreferences.Editor edit = prefs.edit();
					edit.putLong("mapshowusertime", userTime);
					// commit writes synchronously, so the value is stored before onResult is
					// called.
					edit.commit();
				}
				
				Map<String, String> requestMap = new HashMap<String, String>();
				// The map's single entry names the dialog that is reporting.
				requestMap.put("requestname", "CustomMapShowUserTimeDialog");
				
				channelListener.onResult(requestMap);
			}
		}
		dialog.dismiss();
	}
	
	/**
	 * Resets all five options to the normal colour, then marks the one for seek bar position st: 0
	 * for 4 h, 25 for 8 h, 50 for 12 h, 75 for 24 h and 100 for no limit. Any other st leaves all
	 * five unmarked.
	 */
	void highlightOption(int st) {
		/**
		 * 全設成普通顏色
		 */
		option4Tv.setTextColor(activity.getResources().getColor(R.drawable.text_969696_ff810c_selected));
		option4Img.setTextColor(activity.getResources().getColor(R.drawable.text_969696_ff810c_selected));
		
		option8Tv.setTextColor(activity.getResources().getColor(R.drawable.text_969696_ff810c_selected));
		option8Img.setTextColor(activity.getResources().getColor(R.drawable.text_969696_ff810c_selected));
		
		option12Tv.setTextColor(activity.getResources().getColor(R.drawable.text_969696_ff810c_selected));
		option12Img.setTextColor(activity.getResources().getColor(R.drawable.text_969696_ff810c_selected));
		
		option24Tv.setTextColor(activity.getResources().getColor(R.drawable.text_969696_ff810c_selected));
		option24Img.setTextColor(activity.getResources().getColor(R.drawable.text_969696_ff810c_selected));
		
		option0Tv.setTextColor(activity.getResources().getColor(R.drawable.text_969696_ff810c_selected));
		// The no-limit marker is an image, so its state switches by background resource rather
		// than by colour.
		option0Img.setBackgroundResource(R.drawable.map_show_user_time_selected_small);
		
		if(st == 0) {
			option4Tv.setTextColor(activity.getResources().getColor(R.color.new_sit_ff810c));
			option4Img.setTextColor(activity.getResources().getColor(R.color.new_sit_ff810c));
		} else if(st == 25) {
			option8Tv.setTextColor(activity.getResources().getColor(R.color.new_sit_ff810c));
			option8Img.setTextColor(activity.getResources().getColor(R.color.new_sit_ff810c));
		} else if(st == 50) {
			option12Tv.setTextColor(activity.getResources().getColor(R.color.new_sit_ff810c));
			option12Img.setTextColor(activity.getResources().getColor(R.color.new_sit_ff810c));
		} else if(st == 75) {
			option24Tv.setTextColor(activity.getResources().getColor(R.color.new_sit_ff810c));
			option24Img.setTextColor(activity.getResources().getColor(R.color.new_sit_ff810c));
		} else if(st == 100) {
			option0Tv.setTextColor(activity.getResources().getColor(R.color.new_sit_ff810c));
			option0Img.setBackgroundResource(R.drawable.map_show_user_time_normal_small);
		}
	}
}
