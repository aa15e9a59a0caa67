/*
 * A debug screen that shows the details of one track, chosen by the "trackname" argument. onCreate
 * reads that argument, and onCreateView builds the header bar and a list hidden behind a progress
 * panel. Each onResume shows the panel again and starts a load task on a new thread, but only when
 * a non-empty track name was given. backToMain switches back to TestMyTrackDbMainFragment without
 * passing any arguments.
 */
package com.kh.webike.android.test;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.kh.webike.android.BaseFragment;
import com.kh.webike.android.R;
import com.kh.webike.android.SitApplication;
import com.kh.webike.android.util.DensityUtil;
import com.kh.webike.android.util.FragmentNavigator;
import com.kh.webike.android.view.Top_LinearLayout;

import java.util.List;
import java.util.Map;

/**
 * MyTrackDetailDb测试
 * 
 */
public class TestMyTrackDbDetailFragment extends BaseFragment {
	
	FragmentActivity activity = null;
	SitApplication app = null;
	
	private Bundle arguments = null;
	private View rootView = null;
	private LinearLayout headLayout = null;
	ListView listView = null;
	LinearLayout progressLayout = null;
	private Top_LinearLayout topLayout = null;
	private Button backButton = null;
	private Button pendingButton = null;
	private TextView titleView = null;
	List trackList;
	Map trackMap;
	SimpleAdapter adapter = null;
	List items = null;
	
	/**
	 * Stays null when the fragment has no arguments or the "trackname" key is missing. In that
	 * case onResume starts no load task and the progress panel is left visible.
	 */
	String trackName = null;

	/**
	 * Built at field initialisation with a reference to this fragment, before onCreate has run.
	 */
	TestMyTrackDbDetailHandler handler = new TestMyTrackDbDetailHandler(this);

	static void handleItemClick() {}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		app = (SitApplication) activity.getApplication();
		arguments = getArguments();
		if(arguments!=null){
			// The "trackname" key is the one TestMyTrackDbMainFragment.showTrackDetail puts in the
			// bundle; null is the default when the key is absent.
			trackName = arguments.getString("trackname", null);
		}
		setHasOptionsMenu(true);
	}

	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.test_mytrackdb_main_fragment_layout, container, false);
        // 初始化TopLayout
        topLayout = new Top_LinearLayout(activity);
        topLayout.setTopMode(1);
        topLayout.initViews();
        headLayout = (LinearLayout) rootView.findViewById(R.id.headLayout);
        LinearLayout.LayoutParams headParams = (LinearLayout.LayoutParams) headLayout.getLayoutParams();
        // The header height is a base value of 100 scaled by DensityUtil to the device screen.
        headParams.height = DensityUtil.scaleToDevice(activity, 100);
        headLayout.setLayoutParams(headParams);
        headLayout.addView(topLayout);
        titleView = topLayout.getTitleText();
        backButton = topLayout.getLeftTextBtn();
        pendingButton = topLayout.getRightTextBtn();
        
        titleView.setText("MyTrackDetailDbMain");
        backButton.setText("返回");
        pendingButton.setText("待定");
        pendingButton.setVisibility(View.GONE);
        
        progressLayout = (LinearLayout) rootView.findViewById(R.id.progressBarLinear);
        listView = (ListView) rootView.findViewById(R.id.mListView);
        // The list starts hidden and the progress panel starts visible; onResume only ever makes
        // the panel visible.
        listView.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        
        listView.setOnItemClickListener(new TestMyTrackDbDetailItemClickListener(this));
        backButton.setOnClickListener( new TestMyTrackDbDetailClickListener(this));
        return rootView;
    }
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 返回MyTrackDbMainFragment
	 */
	public final void backToMain(){
		// The null bundle means the main fragment gets no arguments; the strings are the tags of
		// the outgoing and incoming fragments.
		FragmentNavigator.switchFragment(activity, this, new TestMyTrackDbMainFragment(), null, "TestMyTrackDbDetailFragment", "TestMyTrackDbMainFragment");
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The panel is shown again on every resume, even if an earlier load had hidden it.
		if(progressLayout.getVisibility()==View.GONE){
			progressLayout.setVisibility(View.VISIBLE);
		}
		
		// TextUtils.isEmpty treats both null and "" as empty, so neither value starts a load.
		if(!TextUtils.isEmpty(trackName)){
			new Thread(new TestMyTrackDbDetailLoadTask(this)).start();
		}
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
