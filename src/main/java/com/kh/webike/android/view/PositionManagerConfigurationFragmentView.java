/*
 * Shows a three-way position choice and saves it to the "WEBIKE" shared preferences. init must run
 * first: it builds the top bar, finds the three check layouts, wires their listeners, reads the
 * stored GPS distance and accuracy to choose selectedIndex, and paints the checks. selectedIndex
 * is the shared state: updateChecks paints it, resetToDefault sets it to 0, and saveSettings
 * writes the values that belong to it before it returns to the configuration screen. The most
 * recently constructed instance is kept in a static field for getInstance.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kh.webike.android.R;
import com.kh.webike.android.fragment.ConfigurationMainFragment;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.FragmentNavigator;

public class PositionManagerConfigurationFragmentView extends LinearLayout {
	
	private Activity activity = null;
	
	private Fragment fragment = null;
	
	private View rootView = null;
	
	private LinearLayout headLayout = null;
	
	private Top_LinearLayout topBar = null;
	
	private ImageButton backButton = null;
	
	private Button defaultButton = null;	
	
	private TextView titleText = null;

	/**
	 * Set by each constructor call, so it refers to the latest view built, or is null before any
	 * view is built.
	 */
	private static PositionManagerConfigurationFragmentView instance;
	
	/**
	 * 0, 1 or 2 for the left, center or right check.
	 */
	int selectedIndex = 0;
	
	private String gpsDistance = null;
	
	private String gpsAccuracy = null;
	
	CheckLeftLayout leftCheck = null;
	CheckCenterLayout centerCheck = null;
	CheckRightLayout rightCheck = null;
	
	private SharedPreferences preferences = null;
	
	public PositionManagerConfigurationFragmentView(Activity activity,
			Fragment fragment) {
		super(activity);
		this.activity = activity;
		this.fragment = fragment;
		
		// init reads this same preferences file and saveSettings writes to it.
		preferences = this.activity.getSharedPreferences("WEBIKE", activity.MODE_PRIVATE);
		
		instance = this;
	}
	
	public static PositionManagerConfigurationFragmentView getInstance(){
		return instance;
	}

	/**
	 * Changes only the selection shown on screen; nothing is stored until saveSettings runs.
	 */
	static void resetToDefault(PositionManagerConfigurationFragmentView view) {
		view.selectedIndex = 0;
		view.updateChecks();
	}

	/**
	 * Paints all three checks in the normal style, then highlights the one at selectedIndex, so an
	 * index outside 0 to 2 leaves all three normal. The check fields are null until init assigns
	 * them.
	 */
	final void updateChecks() {
		this.leftCheck.getLinearLayout().setBackgroundResource(R.drawable.check_left_bg_normal);
		this.leftCheck.getTextView().setTextColor(this.getResources().getColor(R.color.sit_check_color));
		
		this.centerCheck.getLinearLayout().setBackgroundResource(R.drawable.check_center_bg_normal);
		this.centerCheck.getTextView().setTextColor(this.getResources().getColor(R.color.sit_check_color));
		
		this.rightCheck.getLinearLayout().setBackgroundResource(R.drawable.check_right_bg_normal);
		this.rightCheck.getTextView().setTextColor(this.getResources().getColor(R.color.sit_check_color));
		
		switch(this.selectedIndex){
		case 0:
			this.leftCheck.getLinearLayout().setBackgroundResource(R.drawable.check_left_bg_up);
			this.leftCheck.getTextView().setTextColor(this.getResources().getColor(R.color.sit_white));
			break;
		case 1:
			this.centerCheck.getLinearLayout().setBackgroundResource(R.drawable.check_center_bg_up);
			this.centerCheck.getTextView().setTextColor(this.getResources().getColor(R.color.sit_white));
			break;
		case 2:
			this.rightCheck.getLinearLayout().setBackgroundResource(R.drawable.check_right_bg_up);
			this.rightCheck.getTextView().setTextColor(this.getResources().getColor(R.color.sit_white));
			break;
		}
	}
	
	public final Activity getActivity() {
		return this.activity;
	}

	public final Fragment getFragment() {
		return this.fragment;
	}

	public final void init() {		
		LayoutInflater inflate = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = (View) inflate.inflate(R.layout.position_configuration_fragment_layout, this);

		// The mode is set before initViews, and the title, back and right text buttons are taken
		// from the bar only after it is built.
		this.topBar = new Top_LinearLayout(activity);
		this.topBar.setTopMode(2);
		this.topBar.initViews();
		
		this.headLayout = (LinearLayout) rootView.findViewById(R.id.headLayout);
		AppUtils.setViewSize(activity, this.headLayout, -1, 100);
		this.headLayout.addView(this.topBar);
		
		this.titleText = this.topBar.getTitleText();
		this.backButton = this.topBar.getLeftImgBtn();
		this.defaultButton = this.topBar.getRightTextBtn();
		this.defaultButton.setText(activity.getString(R.string.defaultValue));
		
		this.titleText.setText(activity.getString(R.string.positionConfiguration));
		
		this.leftCheck = (CheckLeftLayout) rootView.findViewById(R.id.posBtn01);
		this.leftCheck.getTextView().setText(activity.getString(R.string.high));
		this.centerCheck = (CheckCenterLayout) rootView.findViewById(R.id.posBtn02);
		this.centerCheck.getTextView().setText(activity.getString(R.string.middle));
		this.rightCheck = (CheckRightLayout) rootView.findViewById(R.id.posBtn03);
		this.rightCheck.getTextView().setText(activity.getString(R.string.basic));
		
		this.leftCheck.setOnTouchListener(new PositionLeftTouchListener(this));
		this.leftCheck.setOnClickListener(new PositionLeftClickListener(this));
		
		this.centerCheck.setOnTouchListener(new PositionCenterTouchListener(this));
		this.centerCheck.setOnClickListener(new PositionCenterClickListener(this));
		
		this.rightCheck.setOnTouchListener(new PositionRightTouchListener(this));
		this.rightCheck.setOnClickListener(new PositionRightClickListener(this));
		
		this.defaultButton.setOnClickListener(new PositionManagerClickListener(this));
		
		this.backButton.setOnClickListener(new PositionManagerActionListener(this));
		
		// The defaults "5" and "0" match the left choice, so a preference file with no stored
		// values selects index 0.
		this.gpsDistance = this.preferences.getString("gpsDistance", "5");		
		this.gpsAccuracy = this.preferences.getString("gpsAccuracy", "0");
		
		// Only distances "5", "10" and "50" with accuracy "0" map to a check. Any other pair, such
		// as "10" with "1", falls back to index 0.
		if(this.gpsDistance.equals("5") && this.gpsAccuracy.equals("0")){
			this.selectedIndex = 0;
		}else if(this.gpsDistance.equals("10") && this.gpsAccuracy.equals("0")){
			this.selectedIndex = 1;
		}else if(this.gpsDistance.equals("50") && this.gpsAccuracy.equals("0")){
			this.selectedIndex = 2;
		}else{
			this.selectedIndex = 0;
		}
		
		this.updateChecks();
	}

	public final void saveSettings() {		
		SharedPreferences.Editor editor = preferences.edit();
		
		// Each case writes distance, record time and accuracy together; for example, index 1
		// stores "10", 10 and "0". commit writes synchronously before the navigation below, and an
		// out-of-range index stores the index 0 values.
		switch(this.selectedIndex){
		case 0:
			editor.putString("gpsDistance", "5");
			editor.putInt("gpsRecordTime", 0);
			editor.putString("gpsAccuracy", "0");

			editor.commit();
			break;
		case 1:
			editor.putString("gpsDistance", "10");
			editor.putInt("gpsRecordTime", 10);
			editor.putString("gpsAccuracy", "0");

			editor.commit();
			break;
		case 2:
			editor.putString("gpsDistance", "50");
			editor.putInt("gpsRecordTime", 30);
			editor.putString("gpsAccuracy", "0");

			editor.commit();
			break;
		default:
			editor.putString("gpsDistance", "5");
			editor.putInt("gpsRecordTime", 0);
			editor.putString("gpsAccuracy", "0");

			editor.commit();
			break;
		}	
		
		// Navigates only when hosted by ConfigurationMainFragment; in any other host the settings
		// are saved and the screen stays.
		if(fragment instanceof ConfigurationMainFragment){
			FragmentNavigator.showConfiguration(activity, fragment);
		}
	}
}
