/*
 * Splash activity that stores the screen's width and height in the application object. For a
 * logged-in user, it also starts a message sync thread and schedules AlarmService. It then runs
 * BootSetupTask on a background thread and makes sure OutTrackBeanServer is running in output-all
 * mode, starting it when that is not so. Resume and pause record foreground time through AppUtils,
 * and isActivityResumed reports the current state.
 */
package com.kh.webike.android.activity;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.DisplayMetrics;
import android.view.Window;

import com.kh.webike.android.R;
import com.kh.webike.android.SitApplication;
import com.kh.webike.android.bean.TrackSegmentBean;
import com.kh.webike.android.database.MapTypeDao;
import com.kh.webike.android.service.AlarmService;
import com.kh.webike.android.service.OutTrackBeanServer;
import com.kh.webike.android.util.AlarmUtils;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.ServiceUtils;

import java.util.List;

public class BootScreenActivity extends Activity{
	
	/**
	 * Set only by an onCreate that finds none held, and cleared in onDestroy.
	 */
	private static BootScreenActivity instance = null;
	
	Activity context = null;
	SitApplication app = null;
	SharedPreferences prefs = null;
	private boolean resumed = false;
	
	BootHandler handler = new BootHandler(this);
	
	public static BootScreenActivity getInstance() {
		return instance;
	}
	
	private void startOutTrackService() {
		Intent intent = new Intent(context, OutTrackBeanServer.class);
		Bundle bundle = new Bundle();
		bundle.putBoolean("outputAll", true);
		intent.putExtras(bundle);
		context.startService(intent);
	}

	// 寫入預設地圖類型（普通地圖、向量地圖）
	void initMapTypes() {
		AppUtils.initDeviceInfo(context);
		MapTypeDao dao = new MapTypeDao(context);
		TrackSegmentBean normal = new TrackSegmentBean();
		normal.setTitle("aMap");
		normal.setStartTime("normal");
		normal.setEndTime("0");
		normal.setNote("0");
		dao.insert(normal);
		TrackSegmentBean vector = new TrackSegmentBean();
		vector.setTitle("aMap");
		vector.setStartTime("vector");
		vector.setEndTime("0");
		vector.setNote("1");
		dao.insert(vector);
		dao.close();
	}
	
	public final boolean isActivityResumed() {
		return resumed;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if(instance == null) {
			instance = this;
		}
		context = this;
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.boot_screen_layout);
		
		if(app == null) {
			app = (SitApplication)getApplication();
		}
		
		// 取得螢幕尺寸資訊
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Width is stored through setPageIndex and height through setPageSize.
		app.setPageIndex(dm.widthPixels);
		app.setPageSize(dm.heightPixels);
		
		// 讀入存取資料
		prefs = context.getSharedPreferences("WEBIKE", Context.MODE_PRIVATE);
		
		// 確認用戶是否已登入
		if (AppUtils.isLoggedIn(context)) {
			int count = app.getMessageManager().latestMsgId();
			// A sync thread starts only when the latest message id is non-zero; the id is passed
			// as text.
			if(count != 0) {
				String unread = String.valueOf(count);
				new Thread(new ChannelMessageSyncRunnable(this, unread, "0")).start();
			}
			AlarmUtils.scheduleService(context, SystemClock.elapsedRealtime(), 0x384, AlarmService.class, "com.kh.webike.android.service.AlarmService");
		}
			
		new Thread(new BootSetupTask(this)).start();
		
		// 檢查服務是否開啟
		ActivityManager am = (ActivityManager)context.getSystemService(Context.ACTIVITY_SERVICE);
		// Checks up to 200 running services; the output service is started if it is absent from
		// the list, has no live instance, or has an instance that is not in output-all mode.
		List<ActivityManager.RunningServiceInfo> list = am.getRunningServices(200);
		boolean containsService = ServiceUtils.containsServiceClass(list, "com.kh.webike.android.service.OutTrackBeanServer");
		if (!containsService) { // 不包含服務
			startOutTrackService();
		} else {
			OutTrackBeanServer bs = OutTrackBeanServer.getInstance();
			if(bs == null) {
				startOutTrackService();
			} else {
				boolean outputAll = bs.isOutputAll();
				if(!outputAll) {
					startOutTrackService();
				} 
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		instance = null;
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		resumed = true;
		// Paired with accumulateForegroundTime in onPause.
		AppUtils.saveResumeTime(context);
		super.onResume();
	}

	@Override
	protected void onPause() {
		resumed = false;
		AppUtils.accumulateForegroundTime(context);
		super.onPause();
	}
}
