/*
 * Inflates its own layout into itself in the two-argument constructor, keeps the inner
 * LinearLayout and TextView for the getters, and sizes the TextView through AppUtils.
 */
package com.kh.webike.android.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kh.webike.android.R;
import com.kh.webike.android.util.AppUtils;

public class CheckLeftLayout extends LinearLayout {
    private LinearLayout linearLayout  = null;
    private TextView     textView      = null;
	/**
	 * Builds no children; both getters return null for views created through this constructor.
	 */
	public CheckLeftLayout(Context context) {
		super(context);
	}

	public CheckLeftLayout(Context context, AttributeSet attr) {
    	super(context, attr);
    	LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rootView = inflater.inflate(R.layout.check_left_layout, this);
		
		linearLayout = (LinearLayout) rootView.findViewById(R.id.mLinearLayout);
		textView     = (TextView) rootView.findViewById(R.id.mTv);
		
		// Passes 110 and -1 as the two size arguments; AppUtils decides how each is applied to the
		// TextView.
		AppUtils.setViewSize(context, textView, 110, -1);
	}
	  
	public final LinearLayout getLinearLayout() {
		return linearLayout;
	}

	public final TextView getTextView() {
		return textView;
	}
}
