/*
 * Lists track files found by recursively scanning a directory, and acts on the tapped file
 * according to mode. In mode 1 the file's path is stored in the bean and the page closes; in mode
 * 2 the user is asked to confirm an upload. The static helpers take the view as a parameter and
 * use its package-private fields: fileList, fileAdapter, dialog, activityBean and mode. Because of
 * this, the listeners, runnables and handler built around this view all share one state. init
 * starts a PlanTrackDirInitRunnable thread; uploads run on another thread behind a progress
 * dialog, which closePage dismisses.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.kh.webike.android.R;
import com.kh.webike.android.activity.MainFragmentActivity;
import com.kh.webike.android.bean.ActivityBean;
import com.kh.webike.android.fragment.ActivityMyParticipateFragment;
import com.kh.webike.android.fragment.ChannelMain2Fragment;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.DialogUtils;
import com.kh.webike.android.util.FileUtils;
import com.kh.webike.android.util.FragmentNavigator;

import java.io.File;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityPlanTrackMapView extends LinearLayout implements ActionCallback, OnPullRefreshListener {
	// 此元件本身實體
	public static ActivityPlanTrackMapView instance = null;
	// 訊息
	AlertDialog dialog = null;
	// Fragment -> Activity
	Activity activity = null;
	// 呼叫的Fragment
	Fragment fragment = null;
	// 傳遞資料
	ActivityBean activityBean = null;
	// 傳遞來源ID
	private String sourceId = null;
	// 傳遞來源名稱
	private String sourceType = null;
	// 是否開放編輯
	private boolean editable = false;
	// 模式(1:選擇軌跡後返回,2:上傳活動軌跡)
	int mode = 1;
	// 最外層容器
	private View rootView = null;
	// TITLE排版
	private LinearLayout headLayout = null;
	// TopBar
	private Top_LinearLayout topBar = null;
	// 返回按鈕
	private ImageButton backButton = null;
	// 頁面標題
	private TextView titleView = null;
	// 檔案列表
	ListView listView = null;
	// 無資料時顯示的排版
	LinearLayout nullLayout = null;
	// 檔案路徑暫存
	String selectedPath = null;
	// 取得手機目錄下檔案列表
	List fileList = null;
	// Adapter
	PlanFileListAdapter fileAdapter = null;
	// 畫面更新Handler
	PlanTrackMapHandler refreshHandler = new PlanTrackMapHandler(this);

	public ActivityPlanTrackMapView(Activity activity, Fragment fragment, ActivityBean activityBean, String sourceId, String sourceType, int mode) {
		super(activity);
		this.activity = activity;
		this.fragment = fragment;
		this.activityBean = activityBean;
		this.sourceId = sourceId;
		this.sourceType = sourceType;
		// editable is always false here; it is passed to showMyActivityDetail in mode 2.
		this.editable = false;
		this.mode = mode;
		// The static instance always points to the most recently constructed view.
		ActivityPlanTrackMapView.instance = this;
	}

	/**
	 * 將檔案列表顯示於畫面
	 */
	static void showFileList(ActivityPlanTrackMapView view) {
		// setEmptyView makes the list show nullLayout when the adapter is empty. The explicit
		// VISIBLE below also covers a null list, because init starts nullLayout as GONE.
		view.listView.setEmptyView(view.nullLayout);
		view.fileAdapter = new PlanFileListAdapter(view.activity, view.fileList);
		view.listView.setAdapter(view.fileAdapter);
		if (view.fileList == null || view.fileList.size() <= 0) {
			view.nullLayout.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 點選檔案後依模式處理
	 */
	static void onFileItemClick(ActivityPlanTrackMapView view, int position) {
		// position indexes fileList entries built by scanFiles; each entry is a map holding
		// fileName, filePath and fileLength.
		Map map = (Map) view.fileList.get(position);
		if (view.fileList != null && view.fileList.size() > 0 && view.activityBean != null && map != null
				&& !TextUtils.isEmpty((CharSequence) map.get("filePath"))) {
			// The path string, not the file's content, is stored as UTF-8 bytes, e.g.
			// "/sdcard/a.gpx" becomes its 13 bytes.
			view.activityBean.setMapBytes(((String) map.get("filePath")).getBytes(Charset.forName("UTF-8")));
		}
		// Mode 1 returns right away, whether or not a path was stored.
		if (view.mode == 1) {
			view.closePage();
		} else if (view.mode == 2) {
			String activityIdText = "activityid:" + view.activityBean.getActivityId();
			if (!TextUtils.isEmpty(view.activityBean.getActivityId()) && map != null
					&& !TextUtils.isEmpty((CharSequence) map.get("filePath"))) {
				String filePath = (String) map.get("filePath");
				// A tap is ignored without feedback when a dialog is already showing or the file
				// no longer exists.
				if ((view.dialog == null || !view.dialog.isShowing()) && !TextUtils.isEmpty(filePath)) {
					File file = new File(filePath);
					if (file.exists()) {
						String name = file.getName();
						// The confirm listener is given the path, so the confirmation acts on this
						// file.
						PlanTrackMapConfirmListener confirmListener = new PlanTrackMapConfirmListener(view, filePath);
						// The title is the formatted prompt containing the file name; the dialog
						// has no separate message.
						view.dialog = DialogUtils.buildDialog(view.activity,
								String.format(view.activity.getString(R.string.alert_whether_upload_activity_track), name),
								null, true, view.activity.getString(R.string.confirm), view.activity.getString(R.string.cancel), confirmListener,
								null).create();
						view.dialog.show();
					}
				}
			}
		}
	}

	static void scanDirectory(ActivityPlanTrackMapView view, File file) {
		view.scanFiles(file);
	}

	/**
	 * 上傳活動軌跡
	 */
	static void uploadTrack(ActivityPlanTrackMapView view, String filePath) {
		// The progress dialog is shown before the worker thread starts; closePage later dismisses
		// it.
		DialogUtils.showProgressDialog(view.activity, false);
		new Thread(new PlanTrackFileUploadRunnable(view, filePath)).start();
	}

	/**
	 * 遍歷指定資料夾內的所有子資料夾與檔案
	 */
	@SuppressWarnings("unchecked")
	private void scanFiles(File dir) {
		// 是資料夾
		if (dir.isDirectory()) {
			// listFiles returns null when the directory cannot be listed, and that subtree is
			// skipped.
			File[] files = dir.listFiles();
			// 無法讀取的資料夾
			if (files == null) {
				return;
			}
			// The scan is depth-first in the order listFiles returns, with no sorting.
			for (File file : files) {
				scanFiles(file);
			}
		} else {
			// 檔案隱藏或沒有讀取權限
			if (!dir.canRead() || dir.getName().startsWith(".")) {
				return;
			}
			String name = dir.getName();
			String namePath = dir.getAbsolutePath();
			String numWithComma = "filePath:" + namePath;
			String numWithComma2 = "length:" + dir.length();
			String temp1 = "大小:" + FileUtils.formatFileSize(dir.length());

			// The map uses the same keys that onFileItemClick and the adapter read.
			Map map = new HashMap();
			map.put("fileName", name);
			map.put("filePath", namePath);
			map.put("fileLength", FileUtils.formatFileSize(dir.length()));

			// Matching is case-sensitive and accepts only two spellings: "a.gpx" and "A.GPX"
			// match, but "a.Gpx" does not.
			if ((name.endsWith(".chg")) || (name.endsWith(".CHG"))) {
				// Entries are added only while fileList is non-null; if it is null, every match is
				// dropped.
				if (this.fileList != null) {
					this.fileList.add(map);
				}
			} else if ((name.endsWith(".chz")) || (name.endsWith(".CHZ"))) {
				if (this.fileList != null) {
					this.fileList.add(map);
				}
			} else if ((name.endsWith(".gpx")) || (name.endsWith(".GPX"))) {
				if (this.fileList != null) {
					this.fileList.add(map);
				}
			} else if ((name.endsWith(".kml")) || (name.endsWith(".KML"))) {
				if (this.fileList != null) {
					this.fileList.add(map);
				}
			} else if ((name.endsWith(".kmz")) || (name.endsWith(".KMZ"))) {
				if (this.fileList != null) {
					this.fileList.add(map);
				}
			}
		}
	}

	public static ActivityPlanTrackMapView getInstance() {
		return ActivityPlanTrackMapView.instance;
	}

	/**
	 * 顯示上傳成功訊息
	 */
	static void showUploadSuccessDialog(ActivityPlanTrackMapView view) {
		// Like the other dialogs, this one is not shown while another dialog is still up.
		if (view.dialog == null || !view.dialog.isShowing()) {
			PlanTrackMapOkListener confirmListener = new PlanTrackMapOkListener(view);
			view.dialog = DialogUtils.buildDialog(view.activity, view.activity.getString(R.string.alert_upload_activity_track_success),
					null, true, view.activity.getString(R.string.confirm), null, confirmListener, null).create();
			// The cancel listener handles a dialog closed by back or by touching outside, not by
			// the confirm button.
			view.dialog.setOnCancelListener(new PlanTrackMapCancelListener(view));
			view.dialog.show();
		}
	}

	/**
	 * 顯示上傳失敗訊息
	 */
	static void showUploadErrorDialog(ActivityPlanTrackMapView view) {
		if (view.dialog == null || !view.dialog.isShowing()) {
			view.dialog = DialogUtils.buildDialog(view.activity, view.activity.getString(R.string.alert_upload_activity_track_error),
					null, true, view.activity.getString(R.string.confirm), null, null, null).create();
			view.dialog.show();
		}
	}

	/**
	 * 上傳完成後返回並更新參加的活動
	 */
	static void onUploadFinished(ActivityPlanTrackMapView view) {
		// The page closes first. In mode 2 the bean is then inserted into the participation list,
		// with that list's refresh disabled, if that fragment exists. The main pager then switches
		// to item 2, which requires the activity to be a MainFragmentActivity.
		view.closePage();
		if (view.mode == 2) {
			if (ActivityMyParticipateFragment.getInstance() != null) {
				ActivityMyParticipateFragment.getInstance().setRefreshEnabled(false);
				ActivityMyParticipateFragment.getInstance().insertActivity(view.activityBean, true, -1);
			}
			((MainFragmentActivity) view.activity).getViewPager().setCurrentItem(2);
		}
	}

	/**
	 * 初始化畫面
	 */
	public final void init() {
		LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		this.rootView = inflater.inflate(R.layout.activity_plan_track_map_fragment_layout, this);
		// 建立TopBar
		this.topBar = new Top_LinearLayout(this.activity);
		this.topBar.initViews();

		// HeadTitle
		this.headLayout = (LinearLayout) this.rootView.findViewById(R.id.headLayout);
		AppUtils.setViewSize(this.activity, this.headLayout, ViewGroup.LayoutParams.MATCH_PARENT, 100);
		this.headLayout.addView(this.topBar);
		// 取得各元件
		this.titleView = this.topBar.getTitleText();
		this.backButton = this.topBar.getLeftImgBtn();
		this.titleView.setText(this.activity.getString(R.string.mobile_track));
		this.nullLayout = (LinearLayout) this.rootView.findViewById(R.id.nullLayout);
		// nullLayout starts hidden until showFileList decides whether the list is empty.
		this.nullLayout.setVisibility(View.GONE);
		this.listView = (ListView) this.rootView.findViewById(R.id.mapListView);
		this.listView.setDividerHeight(1);
		// The back button's click listener receives this view.
		this.backButton.setOnClickListener(new PlanTrackMapRefreshClickListener(ActivityPlanTrackMapView.this));
		// With the listeners wired, the directory scan starts on a background thread, so the list
		// is filled in later.
		this.listView.setOnItemClickListener(new PlanTrackMapItemClickListener(ActivityPlanTrackMapView.this));
		// 執行緒取得結果後更新頁面
		new Thread(new PlanTrackDirInitRunnable(ActivityPlanTrackMapView.this)).start();
	}

	/**
	 * Pull-to-refresh does nothing here.
	 */
	@Override
	public final void onPullRefresh(PullToRefreshView view) {

	}

	/**
	 * 關閉頁面並返回
	 */
	public final void closePage() {
		// The progress dialog is dismissed in case an upload left it showing.
		DialogUtils.dismissProgressDialog();
		if (this.dialog != null && this.dialog.isShowing()) {
			this.dialog.dismiss();
			this.dialog = null;
		}
		// In mode 1 it navigates only for fragment type 14. Mode 2 takes the channel id and name
		// from the bean instead of sourceId and sourceType.
		if (this.fragment instanceof ChannelMain2Fragment) {
			if (this.mode == 1) {
				if (((ChannelMain2Fragment) this.fragment).getFragmentType() == 14) {
					FragmentNavigator.showNewActivity(this.activity, this.fragment, this.activityBean, this.sourceId, this.sourceType, true);
				}
			} else if (this.mode == 2) {
				FragmentNavigator.showMyActivityDetail(this.activity, this.fragment, this.activityBean, this.activityBean.getChannelIdValue(), this.activityBean.getChannelName(), this.editable, true, true);
			}
		}
	}

	/**
	 * onUpdate is empty; it does nothing.
	 */
	@Override
	public final void onUpdate() {

	}
}
