/*
 * Builds the configuration menu screen: a top bar with a back button over a list of rows, some
 * hidden, each wired to a listener that holds this view. The static open methods swap the content
 * of the owning ConfigurationMainFragment: they hide the tab bar and the fragment's middleLayoutX,
 * put a freshly built sub-view into middleLayout1, record a fragment type number and animate from
 * middleLayout1 to middleLayout2. The constructor only stores the activity and fragment and
 * publishes the instance, so initView must run before the view shows anything.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kh.webike.android.R;
import com.kh.webike.android.activity.MainFragmentActivity;
import com.kh.webike.android.fragment.ConfigurationMainFragment;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.FragmentNavigator;
import com.kh.webike.android.util.AnimationHelper;

public class ConfigurationMainFragmentView extends LinearLayout {
	/**
	 * Holds whichever instance was constructed last; each new construction overwrites it.
	 */
	private static ConfigurationMainFragmentView instance;
	
	Activity activity = null;
	Fragment fragment = null;

	private View rootView = null;
	private LinearLayout headLayout = null;
	private Top_LinearLayout topView = null;
	private ImageButton topBackBtn = null;
	private TextView titleTv = null;
	
	private RelativeLayout channelLayout = null;
	private RelativeLayout positionLayout = null;
	private RelativeLayout mapDownLoadLayout = null;
	private View mapDownLoadLine = null;
	private RelativeLayout onlineHelpLayout = null;
	private View onlineHelpLine = null;
	private RelativeLayout writeReviewsLayout = null;
	private View writeReviewsLine = null;
	private RelativeLayout aboutLayout = null;
	
	private View dividerLine01 = null;
	private View dividerLine02 = null;
	private View dividerLine03 = null;

	
	public ConfigurationMainFragmentView(Activity activity, Fragment fragment) {
		super(activity);
		this.activity = activity;
		this.fragment = fragment;
		
		instance = this;
	}
	
	/**
	 * Acts only when the owning fragment is a ConfigurationMainFragment; the navigation itself is
	 * left to FragmentNavigator.
	 */
	static void openAbout(ConfigurationMainFragmentView view) {
		if (view.fragment instanceof ConfigurationMainFragment) {
			FragmentNavigator.showAbout(view.activity, view.fragment);
		}
	}
	
	/**
	 * Both this fragment check and the combined one below must pass; if the activity is not a
	 * MainFragmentActivity the tab bar is still hidden but no view is swapped. Old content of
	 * middleLayout1 is removed before the help view goes in, and type 13 is recorded before the
	 * switch animation.
	 */
	static void openOnlineHelp(ConfigurationMainFragmentView view) {
		if (view.fragment instanceof ConfigurationMainFragment) {
			Activity activity = view.activity;
			Fragment fragment = view.fragment;
			AppUtils.hideTabBar(activity);
			AnimationHelper switchHelper = AnimationHelper.getInstance();
			if (activity instanceof MainFragmentActivity && fragment instanceof ConfigurationMainFragment) {
				ConfigurationMainFragment configFragment = (ConfigurationMainFragment) fragment;
				configFragment.getMiddleLayoutX().setVisibility(View.GONE);
				OnLineHelpFragmentView helpView = new OnLineHelpFragmentView(activity, fragment);
				helpView.initView();
				configFragment.setFragmentType(13);
				configFragment.getMiddleLayout1().removeAllViews();
				configFragment.getMiddleLayout1().addView(helpView);
				switchHelper.switchViews(configFragment.getMiddleLayout1(), configFragment.getMiddleLayout2(), true);
			}
		}
	}
	
	/**
	 * Same sequence as openOnlineHelp, but with a PositionManagerConfigurationFragmentView, which
	 * is set up through init() rather than initView(), and fragment type 11.
	 */
	static void openPositionManager(ConfigurationMainFragmentView view) {
		if (view.fragment instanceof ConfigurationMainFragment) {
			Activity activity = view.activity;
			Fragment fragment = view.fragment;
			AppUtils.hideTabBar(activity);
			AnimationHelper switchHelper = AnimationHelper.getInstance();
			if (activity instanceof MainFragmentActivity && fragment instanceof ConfigurationMainFragment) {
				ConfigurationMainFragment configFragment = (ConfigurationMainFragment) fragment;
				configFragment.getMiddleLayoutX().setVisibility(View.GONE);
				PositionManagerConfigurationFragmentView positionView = new PositionManagerConfigurationFragmentView(activity, fragment);
				positionView.init();
				configFragment.setFragmentType(11);
				configFragment.getMiddleLayout1().removeAllViews();
				configFragment.getMiddleLayout1().addView(positionView);
				switchHelper.switchViews(configFragment.getMiddleLayout1(), configFragment.getMiddleLayout2(), true);
			}
		}
	}
	
	/**
	 * Returns null until a view has been constructed.
	 */
	public static ConfigurationMainFragmentView getInstance() {
		return instance;	
	}
	
	/**
	 * Same sequence as openOnlineHelp, but with a ChannelConfiguratioinFragmentView and fragment
	 * type 12.
	 */
	static void openChannelConfiguration(ConfigurationMainFragmentView view) {
		if (view.fragment instanceof ConfigurationMainFragment) {
			Activity activity = view.activity;
			Fragment fragment = view.fragment;
			AppUtils.hideTabBar(activity);
			AnimationHelper switchHelper = AnimationHelper.getInstance();
			if (activity instanceof MainFragmentActivity && fragment instanceof ConfigurationMainFragment) {
				ConfigurationMainFragment configFragment = (ConfigurationMainFragment) fragment;
				configFragment.getMiddleLayoutX().setVisibility(View.GONE);
				ChannelConfiguratioinFragmentView channelView = new ChannelConfiguratioinFragmentView(activity, fragment);
				channelView.initView();
				configFragment.setFragmentType(12);
				configFragment.getMiddleLayout1().removeAllViews();
				configFragment.getMiddleLayout1().addView(channelView);
				switchHelper.switchViews(configFragment.getMiddleLayout1(), configFragment.getMiddleLayout2(), true);
			}
		}
	}
	
	static void writeReviews() {}
	
	static void downloadMap() {}
	
	public final Activity getActivity() {
		return activity;
	}

	public final Fragment getFragment() {
		return fragment;
	}

	/**
	 * Must run once after construction; the row fields and their listeners exist only afterwards.
	 * Inflating with this as root attaches the layout to this view and returns this, so
	 * rootView.findViewById and findViewById search the same tree.
	 */
	public final void initView() {
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.configuration_main_fragment_view_layout, this);
		
		// The top bar is built in code in mode 3 and placed in headLayout, whose height goes
		// through AppUtils with 100; its left image button and title text are then taken from it.
		topView = new Top_LinearLayout(activity);
		topView.setTopMode(3);
		topView.initViews();
		
		headLayout = (LinearLayout) findViewById(R.id.headLayout);
		AppUtils.setViewSize(activity, headLayout, -1, 100);
		headLayout.addView(topView);

		topBackBtn = topView.getLeftImgBtn();
		titleTv = topView.getTitleText();
		titleTv.setText(activity.getString(R.string.configuration));
		
		channelLayout = (RelativeLayout) rootView.findViewById(R.id.channelLayout);
		AppUtils.setViewSize(activity, channelLayout, -1, 100);
		
		positionLayout = (RelativeLayout) rootView.findViewById(R.id.positionLayout);
		AppUtils.setViewSize(activity, positionLayout, -1, 100);
		
		mapDownLoadLayout = (RelativeLayout) rootView.findViewById(R.id.mapDownLoadLayout);
		AppUtils.setViewSize(activity, mapDownLoadLayout, -1, 100);
		// The map download, online help and write reviews rows and their lines all end up GONE,
		// leaving channel, position and about as the visible rows; listeners are still attached to
		// the hidden ones below.
		mapDownLoadLayout.setVisibility(View.GONE);
		
		mapDownLoadLine = rootView.findViewById(R.id.mapDownLoadLine);
		// hideView runs and then visibility is set to GONE directly, so the line is gone whatever
		// else hideView changes.
		AppUtils.hideView(mapDownLoadLine);
		mapDownLoadLine.setVisibility(View.GONE);
		
		onlineHelpLayout = (RelativeLayout) rootView.findViewById(R.id.onlineHelpLayout);
		AppUtils.setViewSize(activity, onlineHelpLayout, -1, 100);
		onlineHelpLayout.setVisibility(View.GONE);
		
		onlineHelpLine = rootView.findViewById(R.id.onlineHelpLine);
		AppUtils.hideView(onlineHelpLine);
		onlineHelpLine.setVisibility(View.GONE);
		
		writeReviewsLayout = (RelativeLayout) rootView.findViewById(R.id.writeReviewsLayout);
		AppUtils.setViewSize(activity, writeReviewsLayout, -1, 100);
		writeReviewsLayout.setVisibility(View.GONE);
		
		writeReviewsLine = rootView.findViewById(R.id.writeReviewsLine);
		AppUtils.hideView(writeReviewsLine);
		writeReviewsLine.setVisibility(View.GONE);
		
		aboutLayout = (RelativeLayout) rootView.findViewById(R.id.aboutLayout);
		AppUtils.setViewSize(activity, aboutLayout, -1, 100);
		
		// The three divider lines go through hideView only, with no explicit GONE.
		dividerLine01 = rootView.findViewById(R.id.dividerLine01);
		AppUtils.hideView(dividerLine01);
		
		dividerLine02 = rootView.findViewById(R.id.dividerLine02);
		AppUtils.hideView(dividerLine02);
		
		dividerLine03 = rootView.findViewById(R.id.dividerLine03);
		AppUtils.hideView(dividerLine03);
		
		
		// Each row and the back button get their own listener object constructed with this view.
		aboutLayout.setOnClickListener(new ConfigMainClickListener(this));
		writeReviewsLayout.setOnClickListener(new ConfigMainNoopClickListener(this));
		onlineHelpLayout.setOnClickListener(new ConfigMainSettingClickListener(this));
		mapDownLoadLayout.setOnClickListener(new ConfigMainNoopClickListener2(this));
		positionLayout.setOnClickListener(new ConfigMainRefreshClickListener(this));
		channelLayout.setOnClickListener(new ConfigMainReloadClickListener(this));
		topBackBtn.setOnClickListener(new ConfigMainEditClickListener(this));
	}
	
	/**
	 * Only acts when the fragment is a ConfigurationMainFragment, passing activity and fragment to
	 * FragmentNavigator.resetConfiguration.
	 */
	public final void refreshHelp() {
	    if(fragment instanceof ConfigurationMainFragment) {
	    	FragmentNavigator.resetConfiguration(activity, fragment);  
	    }	
	}
	
}
