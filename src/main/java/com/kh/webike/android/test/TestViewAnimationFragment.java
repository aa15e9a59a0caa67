/*
 * Demo screen that plays twelve animations on one WebView. onCreate caches the activity.
 * onCreateView inflates the layout, sizes the header through DensityUtil, adds a top bar whose
 * back button uses ViewAnimationClickListener, and finds the twelve buttons. It registers this
 * fragment as their shared click listener and takes the instance from AnimationHelper.getInstance.
 * onClick matches the clicked view by identity against each button field and calls the matching
 * helper method on the WebView.
 */
package com.kh.webike.android.test;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kh.webike.android.BaseFragment;
import com.kh.webike.android.R;
import com.kh.webike.android.util.AnimationHelper;
import com.kh.webike.android.util.DensityUtil;
import com.kh.webike.android.util.FragmentNavigator;
import com.kh.webike.android.view.Top_LinearLayout;

public class TestViewAnimationFragment extends BaseFragment implements View.OnClickListener{

	/**
	 * The only view animated; every animation button acts on it, and onCreateView gives it a blue
	 * background.
	 */
	private WebView webView;

	FragmentActivity activity = null;
	
	private View rootView = null;

	private LinearLayout headLayout = null;
	
	private Top_LinearLayout topLayout = null;
	
	private Button backButton = null;

	private Button pendingButton = null;

	private TextView titleText = null;
	
	private Button fadeInButton = null;
	private Button fadeOutButton = null;
	private Button slideInButton = null;
	private Button slideOutButton = null;
	private Button scaleInButton = null;
	private Button scaleOutButton = null;
	private Button rotateInButton = null;
	private Button rotateOutButton = null;
	private Button scaleRotateInButton = null;
	private Button scaleRotateOutButton = null;
	private Button slideFadeInButton = null;
	private Button slideFadeOutButton = null;
	
	/**
	 * Set at the end of onCreateView, which also registers the buttons, so it is set before any
	 * click reaches onClick.
	 */
	private AnimationHelper animationHelper;

	/**
	 * Replaces this fragment with a new TestMainFragment, using the two given tags.
	 */
	void backToMainFragment(){
		FragmentNavigator.switchFragment(activity, this, new TestMainFragment(), null, "TestViewAnimationFragment",
				"TestMainFragment");
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		rootView = inflater.inflate(R.layout.test_view_animation_layout, container, false);
		topLayout = new Top_LinearLayout(activity);
		topLayout.setTopMode(1);
		topLayout.initViews();
		headLayout = (LinearLayout)rootView.findViewById(R.id.headLayout);
		
		// The cast needs headLayout's parent to be a LinearLayout; any other parent type throws
		// ClassCastException here.
		LinearLayout.LayoutParams headLayParam = (LinearLayout.LayoutParams) headLayout.getLayoutParams();
		// 100 goes through DensityUtil.scaleToDevice rather than being used as raw pixels.
		headLayParam.height = DensityUtil.scaleToDevice(activity,100);
		headLayout.setLayoutParams(headLayParam);
		headLayout.addView(topLayout);
		
		titleText = topLayout.getTitleText();
		backButton = topLayout.getLeftTextBtn();
		pendingButton = topLayout.getRightTextBtn();
		
		titleText.setText("viewAnimation");
		backButton.setText("返回");
		pendingButton.setText("待定");
		pendingButton.setVisibility(View.GONE);
		
		
		// The back button gets its own listener, so this fragment's onClick only ever receives the
		// twelve animation buttons.
		backButton.setOnClickListener(new ViewAnimationClickListener(this));
		
		webView = (WebView) rootView.findViewById(R.id.webview);
		
		webView.setBackgroundColor(Color.BLUE);
		
		
		fadeInButton = (Button) rootView.findViewById(R.id.fadeInButton);
		fadeOutButton = (Button) rootView.findViewById(R.id.fadeOutButton);
		slideInButton = (Button) rootView.findViewById(R.id.slideInButton);
		slideOutButton = (Button) rootView.findViewById(R.id.slideOutButton);
		scaleInButton = (Button) rootView.findViewById(R.id.scaleInButton);
		scaleOutButton = (Button) rootView.findViewById(R.id.scaleOutButton);
		rotateInButton = (Button) rootView.findViewById(R.id.rotateInButton);
		rotateOutButton = (Button) rootView.findViewById(R.id.rotateOutButton);
		scaleRotateInButton = (Button) rootView.findViewById(R.id.scaleRotateInButton);
		scaleRotateOutButton = (Button) rootView.findViewById(R.id.scaleRotateOutButton);
		slideFadeInButton = (Button) rootView.findViewById(R.id.slideFadeInButton);
		slideFadeOutButton = (Button) rootView.findViewById(R.id.slideFadeOutButton);
		
		
		// All twelve buttons share this fragment as their listener, and onClick tells them apart
		// by comparing references.
		fadeInButton.setOnClickListener(this);
		fadeOutButton.setOnClickListener(this);
		slideInButton.setOnClickListener(this);
		slideOutButton.setOnClickListener(this);
		scaleInButton.setOnClickListener(this);
		scaleOutButton.setOnClickListener(this);
		rotateInButton.setOnClickListener(this);
		rotateOutButton.setOnClickListener(this);
		scaleRotateInButton.setOnClickListener(this);
		scaleRotateOutButton.setOnClickListener(this);
		slideFadeInButton.setOnClickListener(this);
		slideFadeOutButton.setOnClickListener(this);
		
		animationHelper = AnimationHelper.getInstance();
		
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	
	
	@Override
	public void onClick(View arg0) {
		// == works because each field holds the exact button instance registered above; a view
		// that matches no field does nothing.
		if(arg0==fadeInButton){
			animationHelper.fadeIn(webView);
		}else if(arg0==fadeOutButton){
			animationHelper.fadeOut(webView);
		}else if(arg0==slideInButton){
			// Only the two slide calls pass an extra argument, 1000.
			animationHelper.slideIn(webView,1000);
		}else if(arg0==slideOutButton){
			animationHelper.slideOut(webView,1000);
		}else if(arg0==scaleInButton){
			// The scale buttons call zoomIn and zoomOut, and the scale-rotate buttons call
			// spinZoomIn and spinZoomOut, so button names and helper names differ.
			animationHelper.zoomIn(webView);
		}else if(arg0==scaleOutButton){
			animationHelper.zoomOut(webView);
		}else if(arg0==rotateInButton){
			animationHelper.rotateIn(webView);
		}else if(arg0==rotateOutButton){
			animationHelper.rotateOut(webView);
		}else if(arg0==scaleRotateInButton){
			animationHelper.spinZoomIn(webView);
		}else if(arg0==scaleRotateOutButton){
			animationHelper.spinZoomOut(webView);
		}else if(arg0==slideFadeInButton){
			animationHelper.slideFadeIn(webView);
		}else if(arg0==slideFadeOutButton){
			animationHelper.slideFadeOut(webView);
		}
		
		
	}


}
