/*
 * Dialog holding a slider whose images are chosen by activity type. onCreate sizes the bottom
 * area, the slider, the slider image and the label, then gives the slider a SlidingDialogHandler.
 * A message with what 1 sent to that handler dismisses this dialog through its self-referencing
 * dialog field; other messages do nothing.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kh.webike.android.R;
import com.kh.webike.android.util.AppUtils;

public final class SlidingScreenDialog extends Dialog {

	Dialog dialog = null;
	
	/**
	 * Set from the constructor before onCreate reads it in the switch.
	 */
	private int activityType = 1;
	
	private RelativeLayout bottomLayout = null;
	private CustomSliderRelativeLayout sliderLayout = null;
	private ImageView sliderImg = null;
	private TextView sliderTv = null;
	
	/**
	 * Holds this dialog weakly, so a message that arrives after the dialog is gone is dropped.
	 */
	private SlidingDialogHandler handler = new SlidingDialogHandler(this);
	
	private Activity activity;
	
	public SlidingScreenDialog(Activity activity, int activityType) {
		super(activity, R.style.ListViewMyDialog);
		
		this.activity = activity;
		this.dialog = this;
		this.activityType = activityType;
	}
	
	@Override
	public final void cancel() {
		super.cancel();
	}
	
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.custom_sliding_screen_dialog_layout);
		
		//Init view
		this.bottomLayout = (RelativeLayout) this.findViewById(R.id.dialogBottomMainLayout);
		AppUtils.setRelativeViewSize(activity, this.bottomLayout, ViewGroup.LayoutParams.MATCH_PARENT, 264);
		
		this.sliderLayout = (CustomSliderRelativeLayout) this.findViewById(R.id.slider_layout);
		AppUtils.setRelativeViewSize(activity, this.sliderLayout, 598, 116);
		
		this.sliderImg = (ImageView) this.findViewById(R.id.sliderImg);
		AppUtils.setRelativeViewSize(activity, this.sliderImg, 180, 120);
		
		this.sliderTv = (TextView) this.findViewById(R.id.sliderTv);
		AppUtils.setRelativeViewMargins(activity, this.sliderTv, -1, -1, 190, -1);
		
		// Types 1, 2, 3, 4 and 99 each pick their own drawable for both the slider image and the
		// slider background; any other value, e.g. 5 or 0, uses the type 01 drawable, as case 1
		// does.
		switch(this.activityType) {
			case 1:
				this.sliderImg.setBackgroundResource(R.drawable.activity_type_01_white_slider);
				this.sliderLayout.setBackgroundImage(R.drawable.activity_type_01_white_slider);
				break;
			case 2:
				this.sliderImg.setBackgroundResource(R.drawable.activity_type_02_white_slider);
				this.sliderLayout.setBackgroundImage(R.drawable.activity_type_02_white_slider);
				break;
			case 3:
				this.sliderImg.setBackgroundResource(R.drawable.activity_type_03_white_slider);
				this.sliderLayout.setBackgroundImage(R.drawable.activity_type_03_white_slider);
				break;
			case 4:
				this.sliderImg.setBackgroundResource(R.drawable.activity_type_04_white_slider);
				this.sliderLayout.setBackgroundImage(R.drawable.activity_type_04_white_slider);
				break;
			case 99:
				this.sliderImg.setBackgroundResource(R.drawable.activity_type_99_white_slider);
				this.sliderLayout.setBackgroundImage(R.drawable.activity_type_99_white_slider);
				break;
			default:
				this.sliderImg.setBackgroundResource(R.drawable.activity_type_01_white_slider);
				this.sliderLayout.setBackgroundImage(R.drawable.activity_type_01_white_slider);
				break;
		}
		
		// Gives the slider the handler that dismisses this dialog on what 1.
		this.sliderLayout.setHandler(handler);
		
	}

}
