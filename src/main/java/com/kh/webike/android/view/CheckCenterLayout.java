/*
 * Inflates a fixed layout into itself as a compound view and hands out its inner LinearLayout and
 * TextView through getters; only the two-argument constructor, the one used when the view comes
 * from XML, builds these children.
 */
package com.kh.webike.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kh.webike.android.R;
import com.kh.webike.android.util.DensityUtil;

public class CheckCenterLayout extends LinearLayout {
    private LinearLayout linearLayout  = null;
    private TextView     textView      = null;
	/**
	 * Inflates nothing, so both getters return null for views made this way.
	 */
	public CheckCenterLayout(Context context) {
		super(context);
	}

	public CheckCenterLayout(Context context, AttributeSet attr) {
    	super(context, attr);
    	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = inflater.inflate(R.layout.check_center_layout, this);
		
		linearLayout = (LinearLayout) rootView.findViewById(R.id.mLinearLayout);
		textView     = (TextView) rootView.findViewById(R.id.mTv);
		
		// The cast requires the TextView's parent in the layout to be a LinearLayout; the width
		// becomes 110 scaled for the device by DensityUtil.
		LayoutParams layoutParams = (LayoutParams) textView.getLayoutParams();
		layoutParams.width = DensityUtil.scaleToDevice(context, 110);
		textView.setLayoutParams(layoutParams);
	}
	  
	public final LinearLayout getLinearLayout() {
		return linearLayout;
	}

	public final TextView getTextView() {
		return textView;
	}
}
