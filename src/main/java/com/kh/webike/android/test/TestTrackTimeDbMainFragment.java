/*
 * Lists track-time records from the application's vehicle manager; tapping a row opens an edit
 * dialog, and the options menu can clear every record. onCreate caches the activity and
 * application, and onCreateView builds the header bar and wires the list and back button. Each
 * onResume shows the progress layout and starts a new thread running TrackTimeLoader with this
 * fragment. The handler is created with this fragment when the object is constructed.
 */
package com.kh.webike.android.test;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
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
import com.kh.webike.android.bean.TrackTimeBean;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.FragmentNavigator;
import com.kh.webike.android.view.Top_LinearLayout;

import java.util.List;
import java.util.Map;

public class TestTrackTimeDbMainFragment extends BaseFragment{

	FragmentActivity activity;
	SitApplication app = null;

	
	
	private View rootView = null;

	private LinearLayout headLayout = null;

	private Top_LinearLayout topLayout = null;
	
	private Button backButton = null;

	private Button pendingButton = null;

	private TextView titleText = null;
	
	ListView listView = null;
	
	LinearLayout progressLayout = null;
	
	/**
	 * Rows are maps whose "ID" entry holds a numeric string that onItemClick parses.
	 */
	List dataList;
	
	Map itemMap;
	
	SimpleAdapter adapter = null;

	List trackTimeList = null;
	
	/**
	 * Created when the fragment object is constructed, before onCreate has run.
	 */
	MainFragmentHandler handler = new MainFragmentHandler(this);
	

	/**
	 * 重新加载记录列表
	 */
	private void loadData(){
		// The progress layout is made visible before the thread starts, so it shows while loading.
		if(progressLayout.getVisibility()==View.GONE){
			progressLayout.setVisibility(View.VISIBLE);
		}
		Thread loader = new Thread(new TrackTimeLoader(this));
		loader.start();
	}

	void hideProgressBar(){
		if(progressLayout.getVisibility()==View.VISIBLE){
			progressLayout.setVisibility(View.GONE);
		}
	}

	/**
	 * 点击列表项时显示记录详情
	 */
	void onItemClick(int position){
		// position indexes dataList, so that list must match the adapter rows. For example, a row
		// whose "ID" is "7" looks up findById(7), and a non-numeric "ID" throws
		// NumberFormatException.
		int id = Integer.parseInt((String)((Map)dataList.get(position)).get("ID"));
		TrackTimeBean bean = app.getVehicleManager().findById(id);
		// When no record has that id, neither the dialog nor the log lines appear.
		if(bean!=null){
			new TrackTimeEditDialog(this, activity, bean).show();
		}
		if(bean!=null){
			Log.i("TestTrackTimeDbMainFragment", "getID:"+bean.getTrackTimeId());
			Log.i("TestTrackTimeDbMainFragment", "getTrackname:"+bean.getEndTime());
		}
	}

	void backToMainFragment(){
		// Replaces this fragment with a new TestDbMainFragment, using the two given tags.
		FragmentNavigator.switchFragment(activity, this, new TestDbMainFragment(), null, "TestTrackTimeDbMainFragment",
				"TestDbMainFragment");
	}


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);	
		activity = getActivity();
		app = (SitApplication)activity.getApplication();
		setHasOptionsMenu(true);  
	}
	
	
	@Override  
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater){  
        super.onCreateOptionsMenu(menu, inflater);
        // The menu is cleared first, so this fragment shows only its single "删除所有" item with id 0.
        menu.clear();   
        menu.add(0, 0, 0, "删除所有");   
    }  


	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {

		
		
		rootView = inflater.inflate(R.layout.test_tracktimedb_main_fragment_layout, container, false);
		
		headLayout = (LinearLayout)rootView.findViewById(R.id.headLayout);
		
		topLayout = new Top_LinearLayout(activity);
		topLayout.setTopMode(1);
		topLayout.initViews();
		titleText = topLayout.getTitleText();
		backButton = topLayout.getLeftTextBtn();
		pendingButton = topLayout.getRightTextBtn();

		titleText.setText("TrackTimeDbMain");
		backButton.setText("返回");
		pendingButton.setText("待定");
		pendingButton.setVisibility(View.GONE);
		// The top bar is added to the header only after its title and buttons are set up.
		headLayout.addView(topLayout);
		
		listView = (ListView)rootView.findViewById(R.id.mListView);
		progressLayout = (LinearLayout)rootView.findViewById(R.id.progressBarLinear);
		
		AppUtils.setViewSize(activity, headLayout, ViewGroup.LayoutParams.MATCH_PARENT, 100);

		listView.setOnItemClickListener(new TrackTimeItemClickListener(this));
		
		backButton.setOnClickListener(new TrackTimeClickListener(this));
		
		// Logs the record count once, when the view is created.
		Log.e("TestTrackTimeDbMainFragment", "count:"+app.getVehicleManager().count());
		
		return rootView;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		
		switch (item.getItemId()){
			case 0:
				// After clearAll, loadData runs again so the list reflects the emptied store.
				app.getVehicleManager().clearAll();
				loadData();
			break;
		}
		
		// Returning false lets normal menu processing continue after this handler.
		return false;
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onResume() {
		// loadData uses progressLayout, which onCreateView has already set by the time onResume
		// runs.
		loadData();
		super.onResume();
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}


}
