/*
 * Shows a fixed agreement text, parsed from an HTML string resource, under a header bar whose
 * title comes from resources and whose back button gets a listener built with this view. The
 * constructor only stores references, so initView must run afterwards to inflate and wire the
 * views. openConfiguration navigates to the about page, but only when the host fragment is a
 * ConfigurationMainFragment.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kh.webike.android.R;
import com.kh.webike.android.fragment.ConfigurationMainFragment;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.FragmentNavigator;

public class AgreementFragmentView extends LinearLayout {
	
	private Activity          activity         = null;
	private Fragment          fragment         = null;
	private static AgreementFragmentView instance = null;
	
	private View              rootView         = null;
	private LinearLayout      headLayout       = null;
	private Top_LinearLayout  topLayout        = null;
	private ImageButton       backButton       = null;
	private TextView          titleView        = null;
	private TextView          contentView      = null;
	
	public AgreementFragmentView(Activity activity, Fragment fragement) {
		super(activity);
		this.activity = activity;
		this.fragment = fragement;
		// Set on every construction whatever the host, so getInstance returns the most recently
		// built view.
		instance = this;
	}

	public static AgreementFragmentView getInstance() {
		return instance;
	}

	public final Activity getActivity() {
		return activity;
	}

	public final Fragment getFragment() {
		return fragment;
	}

	public final void initView() {
		// Inflating with this as root attaches the layout to this view and returns this, so
		// rootView is this view itself.
		this.rootView    = ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.agreement_fragment_layout, this);
		
		this.topLayout = new Top_LinearLayout(activity);
		topLayout.initViews();
		
		this.headLayout  = (LinearLayout)this.rootView.findViewById(R.id.headLayout);
		AppUtils.setViewSize(this.activity, this.headLayout, LayoutParams.MATCH_PARENT, 100);
		this.headLayout.addView(topLayout);
		this.backButton  = this.topLayout.getLeftImgBtn();
		this.titleView   = this.topLayout.getTitleText();
		this.titleView.setText(activity.getString(R.string.configure_about_aggrement_title));
		
		this.contentView = (TextView)this.rootView.findViewById(R.id.agrementContent);
		// getText may return styled text; toString drops those spans and keeps the raw markup,
		// which Html.fromHtml then parses into formatted text.
		this.contentView.setText(Html.fromHtml(activity.getText(R.string.configure_aggrement_detail).toString()));

		this.backButton.setOnClickListener(new AgreementClickListener(this));
		
	}

	/**
	 * Any other host fragment makes this a no-op.
	 */
	public final void openConfiguration() {
		if (this.fragment instanceof ConfigurationMainFragment) {
			FragmentNavigator.showAbout(this.activity, this.fragment);
		}
	}
}
