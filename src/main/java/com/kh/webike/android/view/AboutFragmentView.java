/*
 * Builds the settings "About" screen as a LinearLayout. The constructor stores the hosting
 * activity and fragment and also publishes the newest instance through a static field. setupViews
 * inflates the layout into this view, adds a top bar with a back button and a title, and gives
 * both the license button and the back button listener objects that hold this view. showAgreement
 * and refreshSettings act only when the host fragment is a ConfigurationMainFragment: the first
 * swaps an agreement view into that fragment's middle layout, and the second navigates to the
 * configuration screen.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kh.webike.android.R;
import com.kh.webike.android.activity.MainFragmentActivity;
import com.kh.webike.android.fragment.ConfigurationMainFragment;
import com.kh.webike.android.util.AnimationHelper;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.FragmentNavigator;

/**
 * @Description:设置-关于
 */
public class AboutFragmentView extends LinearLayout {
	/**
	 * Holds the most recently constructed view. getInstance returns it, or null before any
	 * construction, and each new construction replaces it.
	 */
	private static AboutFragmentView instance = null;	
	Activity activity = null;
	Fragment fragment = null;
	private View  layoutView = null;
	private LinearLayout headLayout = null;//顶部布局
	private Top_LinearLayout topLayout = null;	
	private ImageButton backButton = null;//顶部后退
	private TextView titleView = null;//顶部标题
	private Button licenseButton = null;

	public AboutFragmentView(Activity activity,Fragment fragment) {
		super(activity);
		this.activity = activity;
		this.fragment = fragment;
		instance = this;
	}
	
	/**
	 * 显示协议页面
	 */
	static void showAgreement(AboutFragmentView view) {
		// Nothing happens unless the host fragment is a ConfigurationMainFragment, and the inner
		// check also requires the activity to be a MainFragmentActivity.
		if(view.fragment instanceof ConfigurationMainFragment){
			Activity activity = view.activity;
			Fragment fragment = view.fragment;
			AppUtils.hideTabBar(activity);
			AnimationHelper animationHelper = AnimationHelper.getInstance();
			if(activity instanceof MainFragmentActivity && fragment instanceof ConfigurationMainFragment){
				ConfigurationMainFragment configFragment = (ConfigurationMainFragment) fragment;
				// Hides middleLayoutX, fills middleLayout1 with a newly initialised agreement
				// view, then animates the switch between middleLayout1 and middleLayout2.
				configFragment.getMiddleLayoutX().setVisibility(View.GONE);
				AgreementFragmentView agreementView = new AgreementFragmentView(activity, fragment);
				agreementView.initView();
				configFragment.setFragmentType(15);
				// Existing children are cleared first so the agreement view is the only child of
				// middleLayout1.
				configFragment.getMiddleLayout1().removeAllViews();
				configFragment.getMiddleLayout1().addView(agreementView);
				animationHelper.switchViews(configFragment.getMiddleLayout1(), configFragment.getMiddleLayout2(), true);
			}
		}
	}
	
	public static AboutFragmentView getInstance() {
		return instance;
	}
	

	public final Activity getActivity(){
		return this.activity;
	}
	
	public final Fragment getFragment(){
		return this.fragment;
	}
	
	public final void setupViews() {
		 LayoutInflater flater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		  // Because this view is passed as root, the layout is attached here and inflate returns
		  // this view, so the findViewById calls below search the inflated children.
		  layoutView = flater.inflate(R.layout.about_fragment_layout, this);
		  topLayout = new Top_LinearLayout(activity);
		  // initViews runs before the top bar's back button and title are read from it.
		  topLayout.initViews();
		  headLayout = (LinearLayout)layoutView.findViewById(R.id.headLayout);
		  AppUtils.setViewSize(activity, headLayout, LayoutParams.FILL_PARENT, 100);
		  headLayout.addView(topLayout);			
		  backButton = topLayout.getLeftImgBtn();
		  titleView = topLayout.getTitleText();
		  titleView.setText(activity.getString(R.string.aboutSit));	  
		  licenseButton = (Button)layoutView.findViewById(R.id.licenseBtn);
		  AppUtils.setViewSize(activity, licenseButton, LayoutParams.FILL_PARENT, 102);
		  // Both listeners are given this view, and they are attached only after all the views
		  // they relate to are found.
		  licenseButton.setOnClickListener(new AboutFragmentClickListener(this));
		  backButton.setOnClickListener(new AboutClickListener(this));
	}
	
	public final void refreshSettings(){
		// Navigates only for a ConfigurationMainFragment host; any other host makes this a no-op.
		if(fragment instanceof ConfigurationMainFragment){
			FragmentNavigator.showConfiguration(activity,fragment);
		}
	}
}
