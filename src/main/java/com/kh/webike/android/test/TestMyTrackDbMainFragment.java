/*
 * A debug screen over stored tracks. Each onResume calls loadTracks, which shows the progress
 * panel and starts a list task on a new thread. The options menu starts other tasks the same way:
 * some behind the progress panel, others behind a ProgressDialog. Those dialogs all go through the
 * shared progressDialog field, and onPause dismisses it if it is still showing. A row click
 * reaches showTrackOptions, which takes the TrackPointBean at that position in trackItems and
 * offers six actions through TrackOptionsClickListener. The static helpers behind those actions
 * open the detail fragment, launch the map activity with a "trackname" bundle, or start one of
 * four export tasks behind a ProgressDialog.
 */
package com.kh.webike.android.test;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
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
import com.kh.webike.android.activity.MyTrackResultMapV2Activity;
import com.kh.webike.android.bean.TrackPointBean;
import com.kh.webike.android.util.DensityUtil;
import com.kh.webike.android.util.FragmentNavigator;
import com.kh.webike.android.util.ToastUtil;
import com.kh.webike.android.view.Top_LinearLayout;

import java.util.List;
import java.util.Map;

/**
 * MyTrackDb测试
 * 
 */
public class TestMyTrackDbMainFragment extends BaseFragment {
	
	FragmentActivity activity = null;
	SitApplication app = null;
	
	private View rootView = null;
	private LinearLayout headLayout = null;
	ListView listView = null;
	LinearLayout progressLayout = null;
	private Top_LinearLayout topLayout = null;
	private Button backButton = null;
	private Button pendingButton = null;
	private TextView titleView = null;
	/**
	 * showTrackOptions logs the size of trackList but reads its bean from trackItems, so the
	 * clicked position must be a valid index into trackItems.
	 */
	List trackList;
	Map trackMap;
	SimpleAdapter adapter = null;
	List<TrackPointBean> trackItems = null;
	
	/**
	 * Shared by the menu actions and the four export helpers. Each one replaces the reference, so
	 * onPause can only dismiss the most recently created dialog.
	 */
	ProgressDialog progressDialog = null;

	/**
	 * Built at field initialisation with a reference to this fragment, before onCreate has run.
	 */
	MyTrackDbHandler handler = new MyTrackDbHandler(this);

	/**
	 * 显示对指定位置轨迹的操作选项
	 */
	static void showTrackOptions(TestMyTrackDbMainFragment fragment, int position) {
		Log.e("TestMyTrackDbMainFragment", "List单击事件");
		Log.i("TestMyTrackDbMainFragment", "count:" + position);
		Log.i("TestMyTrackDbMainFragment", "size:" + fragment.trackList.size());
		TrackPointBean track = (TrackPointBean) fragment.trackItems.get(position);
		if (track != null) {
			AlertDialog.Builder builder = new AlertDialog.Builder(fragment.activity);
			// The listener receives the index of the chosen entry (0 to 5), so this order and the
			// way TrackOptionsClickListener handles each index must stay in step.
			String[] options = {"查看详细数据", "地图", "导出路线(chg)",
					"导出路线(kml)", "导出路线(gpx)",
					"导出路线(kml纠偏)"};
			builder.setTitle(fragment.activity.getString(R.string.setHead));
			builder.setItems(options, new TrackOptionsClickListener(fragment, track));
			builder.create().show();
		} else {
			ToastUtil.showToast(fragment.activity, "数据为空", -1);
		}
	}

	/**
	 * 打开轨迹详情
	 */
	static void showTrackDetail(TestMyTrackDbMainFragment fragment, TrackPointBean track) {
		if (!TextUtils.isEmpty(track.getTrackName())) {
			Bundle bundle = new Bundle();
			bundle.putString("trackname", track.getTrackName());
			FragmentNavigator.switchFragment(fragment.activity, fragment, new TestMyTrackDbDetailFragment(), bundle,
					"TestMyTrackDbMainFragment", "TestMyTrackDbDetailFragment");
		}
	}

	/**
	 * 在地图上显示轨迹
	 */
	static void showTrackMap(TestMyTrackDbMainFragment fragment, TrackPointBean track) {
		// Nothing happens when the track name is null or empty; otherwise the name goes to
		// MyTrackResultMapV2Activity under the "trackname" key.
		if (!TextUtils.isEmpty(track.getTrackName())) {
			Bundle bundle = new Bundle();
			bundle.putString("trackname", track.getTrackName());
			FragmentNavigator.launchActivity(fragment.activity, MyTrackResultMapV2Activity.class, bundle);
		}
	}

	/**
	 * The four export helpers differ only in the task class they run. Each one shows a new spinner
	 * dialog in progressDialog and then starts its task on a new thread.
	 */
	static void exportChg(TestMyTrackDbMainFragment fragment, TrackPointBean track) {
		fragment.progressDialog = new ProgressDialog(fragment.activity);
		fragment.progressDialog.setMessage(fragment.activity.getString(R.string.loading));
		fragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		fragment.progressDialog.show();
		new Thread(new TrackChgExportTask(fragment, track)).start();
	}

	static void exportKml(TestMyTrackDbMainFragment fragment, TrackPointBean track) {
		fragment.progressDialog = new ProgressDialog(fragment.activity);
		fragment.progressDialog.setMessage(fragment.activity.getString(R.string.loading));
		fragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		fragment.progressDialog.show();
		new Thread(new TrackKmlExportTask(fragment, track)).start();
	}

	static void exportGpx(TestMyTrackDbMainFragment fragment, TrackPointBean track) {
		fragment.progressDialog = new ProgressDialog(fragment.activity);
		fragment.progressDialog.setMessage(fragment.activity.getString(R.string.loading));
		fragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		fragment.progressDialog.show();
		new Thread(new ExportGpxTask(fragment, track)).start();
	}

	static void exportCorrectedKml(TestMyTrackDbMainFragment fragment, TrackPointBean track) {
		fragment.progressDialog = new ProgressDialog(fragment.activity);
		fragment.progressDialog.setMessage(fragment.activity.getString(R.string.loading));
		fragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		fragment.progressDialog.show();
		new Thread(new TrackKmlOffsetExportTask(fragment, track)).start();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		activity = getActivity();
		// The cast assumes the hosting application object is a SitApplication; app is then used
		// for getUserManager in onCreate and by menu case 3.
		app = (SitApplication) activity.getApplication();
		setHasOptionsMenu(true);
		Log.e("TestMyTrackDbMainFragment", "onCreate");
		// Logs the record count from getUserManager each time the fragment is created.
		Log.e("TestMyTrackDbMainFragment", "count:"+app.getUserManager().count());
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// The menu is cleared first, so only these six items are shown. Their ids 0 to 5 are the
		// cases in onOptionsItemSelected.
		menu.clear();
		menu.add(0, 0, 0, "导出所有数据");
		menu.add(0, 1, 0, "endBean");
		menu.add(0, 2, 0, "显示所有数据");
		menu.add(0, 3, 0, "删除所有bean");
		menu.add(0, 4, 0, "导入到数据库");
		menu.add(0, 5, 0, "清空所有startbean中的uploadpath");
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
        
        titleView.setText("MyTrackDbMain");
        backButton.setText("返回");
        pendingButton.setText("待定");
        pendingButton.setVisibility(View.GONE);
        
        progressLayout = (LinearLayout) rootView.findViewById(R.id.progressBarLinear);
        listView = (ListView) rootView.findViewById(R.id.mListView);
        // The list starts hidden and the progress panel starts visible; loadTracks only ever makes
        // the panel visible.
        listView.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
        
        listView.setOnItemClickListener(new TestMyTrackDbMainItemClickListener(this));
        backButton.setOnClickListener( new FragmentButtonClickListener(this));
        return rootView;
    }
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * 返回TestDbMainFragment
	 */
	public final void backToMain(){
		// The null bundle means TestDbMainFragment gets no arguments.
		FragmentNavigator.switchFragment(activity, this, new TestDbMainFragment(), null, "TestMyTrackDbMainFragment", "TestDbMainFragment");
	}
	
	/**
	 * 加载列表
	 */
	final void loadTracks(){
		// The panel is only made visible when it is GONE. Each call starts its own thread, so
		// repeated calls can overlap.
		if(progressLayout.getVisibility()==View.GONE){
			progressLayout.setVisibility(View.VISIBLE);
		}
		new Thread(new LoadUploadTrackListTask(this)).start();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		switch (item.getItemId()) {
		case 0:
			// Export and import (cases 0 and 4) use a modal ProgressDialog. The load and clear
			// cases use the inline progress panel instead.
			progressDialog = new ProgressDialog(activity);
			progressDialog.setMessage(activity.getString(R.string.loading));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.show();
			new Thread(new ExportDbToTextTask(this)).start();
			break;
			
		case 1:
			if(progressLayout.getVisibility()==View.GONE){
				progressLayout.setVisibility(View.VISIBLE);
			}
			new Thread(new MyTrackDbLoader(this)).start();
			break;
		case 2:
			if(progressLayout.getVisibility()==View.GONE){
				progressLayout.setVisibility(View.VISIBLE);
			}
			new Thread(new LoadTrackListTask(this)).start();
			break;
		case 3:
			// deleteAll runs on the UI thread, and only then does loadTracks refresh the list in
			// the background.
			app.getUserManager().deleteAll();
			loadTracks();
			break;
		case 4:
			progressDialog = new ProgressDialog(activity);
			progressDialog.setMessage(activity.getString(R.string.loading));
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.show();
			new Thread(new DbImportTask(this)).start();
			break;
		case 5:
			if(progressLayout.getVisibility()==View.GONE){
				progressLayout.setVisibility(View.VISIBLE);
			}
			new Thread(new ClearUploadPathTask(this)).start();
			break;
		default:
			break;
		}
		// The method returns false for every item, including the ones it has handled.
		return false;
	}	

	@Override
	public void onPause() {
		// Only the dialog held in the field is dismissed, and only if it is showing. Nothing here
		// stops the task thread, which keeps running.
		if(progressDialog != null && progressDialog.isShowing()){
			progressDialog.dismiss();
		}
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		// The track list is read again every time the fragment resumes.
		loadTracks();
	}


	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
}
