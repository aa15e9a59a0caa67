/*
 * Shows an SOS countdown screen. The constructor registers a receiver for the
 * "com.kh.webike.android.service.gps" action and asks SitService to start location requests.
 * initViews inflates the layout and starts a timer task that runs each second. sendSos builds a
 * key=value string from gpsList and gpsTimeList and sends it through SosRequestRunnable on a new
 * thread, or shows the error layout when that list is null or empty. showSuccess, showError and
 * resend switch among the countdown, success and error layouts, and release undoes the timer,
 * receiver and service request. initViews must run before the static display methods, which use
 * the views it looks up.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kh.webike.android.R;
import com.kh.webike.android.activity.ActivityUserPositionActivity;
import com.kh.webike.android.bean.ActivityBean;
import com.kh.webike.android.bean.LocationBean;
import com.kh.webike.android.fragment.MessageFragmentSit;
import com.kh.webike.android.database.GpsRegionHelper;
import com.kh.webike.android.service.SitService;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.DateUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class SosFragmentView extends RelativeLayout{
	
		/**
		 * Each constructor call sets this and nothing here clears it, so getInstance returns the
		 * most recently built view, even after release, or null before the first one.
		 */
		private static SosFragmentView instance = null;

		Activity activity = null;

		private Fragment fragment = null;

		private TimerTask pollTask = null;

		private Timer pollTimer = null;

		/**
		 * Starting value of the countdown, which resend puts back to 11; this class itself never
		 * decrements it.
		 */
		int countdown = 11;

		private View rootView = null;

		Button cancelBtn = null;


		TextView sendSosCountTv = null;

		TextView sendSosTv = null;

		TextView sendSosIntroduceTv = null;

		RelativeLayout successLayout = null;

		RelativeLayout sosErrorLayout = null;

		private ImageView sosErrorImg = null;

		private Button sosErrorResendBtn = null;

		private Button sosErrorCancelBtn = null;

		private  GpsBroadcastReceiver gpsReceiver = null;

		/**
		 * Nothing in this class assigns it; sendSos reads index 6 of it as a numeric timestamp
		 * string.
		 */
		List gpsTimeList = null;

		/**
		 * Nothing in this class assigns it; sendSos treats null or empty as the error case and
		 * otherwise reads indices 1, 2, 3, 5 and 6 as strings.
		 */
		List gpsList = null;

		String statusText = null;

		Map extraMap = null;

		ActivityBean activityBean = null;

		SosMessageHandler sosHandler = new SosMessageHandler(this);
		
		
		/**
		 * The receiver is registered on the host activity, so release must run to unregister it.
		 * The location request starts here before any view exists; the layout is built only by
		 * initViews.
		 */
		public SosFragmentView(Activity act, Fragment frag, ActivityBean actBean) {
			super(act);
			this.activity = act;
			this.fragment = frag;
			this.activityBean = actBean;
			if(gpsReceiver == null){
				gpsReceiver = new  GpsBroadcastReceiver(this, (byte) 0);
				IntentFilter intentFilter=new IntentFilter();
				intentFilter.addAction("com.kh.webike.android.service.gps");
				activity.registerReceiver(gpsReceiver,intentFilter);
			}
			startGps();
			instance = this;
		}

		public static SosFragmentView getInstance(){
			return instance;
		}

		/* 开启gps */
		final void startGps() {
			// Request carries the tag "SosFragmentView" with "true", plus Distance "0" and
			// Accuracy 0; stopGps sends the same tag with "false" and no distance or accuracy.
			Bundle b = new Bundle();
			Intent si = new Intent(activity, SitService.class);
			ArrayList<String> dataList = new ArrayList<String>();
			dataList.add("SosFragmentView");
			dataList.add("true");
			b.putStringArrayList("Request", dataList);
			b.putString("Distance", "0");
			b.putInt("Accuracy", 0);
			si.putExtras(b);
			activity.startService(si);
		}
		/* 移除 */
		final void stopGps() {
			Bundle b = new Bundle();
			Intent si = new Intent(activity, SitService.class);
			ArrayList<String> dataList = new ArrayList<String>();
			dataList.add("SosFragmentView");
			dataList.add("false");
			b.putStringArrayList("Request", dataList);
			si.putExtras(b);
			activity.startService(si);
		}

		/* 组装位置信息并在新线程中处理，然后隐藏倒计时界面 */
		static void sendSos(SosFragmentView view) {
			// A non-empty gpsList leads to a built location string and a send; null or empty skips
			// the request and shows only the error layout.
			if (view.gpsList != null && view.gpsList.size() > 0) {
				String sosContent;
				// An empty value at index 5 still sends the request, but with an empty content
				// string.
				if (!TextUtils.isEmpty((CharSequence) view.gpsList.get(5))) {
					String accuracyLog = "minAccuracyGpsList.get(6):" + (String) view.gpsList.get(6);
					// Any exception in this block, such as a non-numeric timestamp at gpsTimeList
					// index 6, makes the content an empty string instead of stopping the send.
					try {
						String time = DateUtil.formatInGmt(Long.parseLong((String) view.gpsTimeList.get(6)),
								new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault()));
						String timeLog = "time:" + time;
						LocationBean point = GpsRegionHelper.findGpsInfoRounded((String) view.gpsList.get(2),
								(String) view.gpsList.get(1), view.activity);
						// Index 5 equal to "-1" picks the first format: e is left empty and t is
						// the time passed through DateUtil.normalizeToGmt. Any other value goes
						// into e, with t the formatted time. Both formats end with x and y from
						// the rounded point and ",m=0,v=1".
						if (((String) view.gpsList.get(5)).equals("-1")) {
							String wifiTime = DateUtil.normalizeToGmt(DateUtil.normalizeToGmt(time));
							String wifiTimeLog = "wifi.time:" + wifiTime;
							sosContent = "o=" + (String) view.gpsList.get(1) + ",a=" + (String) view.gpsList.get(2)
									+ ",h=" + (String) view.gpsList.get(3) + ",e=,t=" + wifiTime
									+ ",x=" + point.getLatitude() + ",y=" + point.getLongitude() + ",m=0,v=1";
						} else {
							sosContent = "o=" + (String) view.gpsList.get(1) + ",a=" + (String) view.gpsList.get(2)
									+ ",h=" + (String) view.gpsList.get(3) + ",e=" + (String) view.gpsList.get(5)
									+ ",t=" + time + ",x=" + point.getLatitude() + ",y=" + point.getLongitude() + ",m=0,v=1";
						}
					} catch (Exception e) {
						e.printStackTrace();
						sosContent = "";
					}
				} else {
					sosContent = "";
				}
				// The request runs off the calling thread, and the views are hidden straight after
				// start without waiting for its result.
				new Thread(new SosRequestRunnable(view, sosContent)).start();
				view.sendSosTv.setVisibility(View.GONE);
				view.sendSosIntroduceTv.setVisibility(View.GONE);
				view.sendSosCountTv.setVisibility(View.GONE);
				view.cancelBtn.setVisibility(View.GONE);
				view.successLayout.setVisibility(View.GONE);
				view.sosErrorLayout.setVisibility(View.GONE);
			} else {
				view.sendSosTv.setVisibility(View.GONE);
				view.sendSosIntroduceTv.setVisibility(View.GONE);
				view.sendSosCountTv.setVisibility(View.GONE);
				view.cancelBtn.setVisibility(View.GONE);
				view.successLayout.setVisibility(View.GONE);
				view.sosErrorLayout.setVisibility(View.VISIBLE);
			}
		}

		/* 每秒运行一次 */
		final void startPolling() {
			// The task is created before the timer, so whenever pollTimer is non-null pollTask is
			// too, which stopPolling relies on.
			if (pollTask == null) {
				pollTask = new SosCountdownTask(this);
			}
			if (pollTimer == null) {
				pollTimer = new Timer();
				// First run after 200 ms, then every 1000 ms, on the Timer's own background
				// thread.
				pollTimer.schedule(pollTask, 200, 1000);
			}
		}

		/**
		 * A cancelled Timer or TimerTask cannot be scheduled again, so both are nulled here and
		 * startPolling builds fresh ones on its next call.
		 */
		final void stopPolling() {
			if (pollTimer != null) {
				pollTimer.cancel();
				pollTask.cancel();
				pollTimer = null;
				pollTask = null;
			}
		}

		/* 显示成功界面，5秒后执行后续任务 */
		static void showSuccess(SosFragmentView view) {
			view.sendSosTv.setVisibility(View.GONE);
			view.sendSosIntroduceTv.setVisibility(View.GONE);
			view.sendSosCountTv.setVisibility(View.GONE);
			view.cancelBtn.setVisibility(View.GONE);
			view.successLayout.setVisibility(View.VISIBLE);
			view.sosErrorLayout.setVisibility(View.GONE);
			// The follow-up task runs once, 5000 ms later, on a new Timer that is not kept, so
			// stopPolling and release do not cancel it.
			SosRefreshTimerTask successTask = new SosRefreshTimerTask(view);
			new Timer().schedule(successTask, 5000);
		}

		/* 显示错误界面 */
		static void showError(SosFragmentView view) {
			view.sendSosTv.setVisibility(View.GONE);
			view.sendSosIntroduceTv.setVisibility(View.GONE);
			view.sendSosCountTv.setVisibility(View.GONE);
			view.cancelBtn.setVisibility(View.GONE);
			view.sosErrorLayout.setVisibility(View.VISIBLE);
			view.successLayout.setVisibility(View.GONE);
		}

		/* 重新开始倒计时 */
		static void resend(SosFragmentView view) {
			// startPolling only builds a timer when pollTimer is null, so calling it while the
			// timer still runs adds no second timer.
			view.startGps();
			view.startPolling();
			// Reset after scheduling, which still comes before the first tick because a new
			// schedule waits 200 ms.
			view.countdown = 11;
			view.sendSosTv.setVisibility(View.VISIBLE);
			view.sendSosIntroduceTv.setVisibility(View.VISIBLE);
			view.sendSosCountTv.setVisibility(View.VISIBLE);
			view.cancelBtn.setVisibility(View.VISIBLE);
			view.successLayout.setVisibility(View.GONE);
			view.sosErrorLayout.setVisibility(View.GONE);
		}

		/**
		 * The view fields stay null until this runs. It inflates into this layout and starts the
		 * timer before the buttons are looked up and sized with fixed pairs such as 412 by 142.
		 */
		public final void initViews() {
			Context context = activity;
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rootView = inflater.inflate(R.layout.sos_fragment_view_layout, this);

			startPolling();

			cancelBtn = (Button) rootView.findViewById(R.id.cancelBtn);
			AppUtils.setRelativeViewSize(activity, cancelBtn, 412, 142);

			sendSosCountTv = (TextView) rootView.findViewById(R.id.sendSosCountTv);

			sendSosTv = (TextView) rootView.findViewById(R.id.sendSosTv);

			sendSosIntroduceTv = (TextView) rootView.findViewById(R.id.sendSosIntroduceTv);

			successLayout = (RelativeLayout) rootView.findViewById(R.id.successLayout);
			AppUtils.setRelativeViewSize(activity, successLayout, 594, 508);

			sosErrorLayout = (RelativeLayout) rootView.findViewById(R.id.sosErrorLayout);

			sosErrorImg = (ImageView) rootView.findViewById(R.id.sosErrorImg);
			AppUtils.setRelativeViewSize(activity, sosErrorImg, 120, 120);

			sosErrorResendBtn = (Button) rootView.findViewById(R.id.sosErrorResendBtn);
			AppUtils.setRelativeViewSize(activity, sosErrorResendBtn, 412, 142);

			sosErrorCancelBtn = (Button) rootView.findViewById(R.id.sosErrorCancelBtn);
			AppUtils.setRelativeViewSize(activity, sosErrorCancelBtn, 412, 142);
			
			// The error screen's cancel and resend buttons and the countdown cancel button each
			// get a listener that holds this view.
			sosErrorCancelBtn.setOnClickListener(new SosClickListener(this));
			sosErrorResendBtn.setOnClickListener(new SosActionClickListener(this));
			
			cancelBtn.setOnClickListener(new SosStartClickListener(this));

		}

		/* 释放 */
		public final void release() {
			// The timer stops first. The receiver is then nulled after unregistering, so a second
			// release skips unregisterReceiver. The stop request to SitService goes last.
			stopPolling();
			if(gpsReceiver != null){
				activity.unregisterReceiver(gpsReceiver);
				gpsReceiver = null;
			}
			stopGps();

			// Hands the screen back. A MessageFragmentSit host gets its main layout shown and its
			// secondary layout hidden, emptied and set to mode 0. An ActivityUserPositionActivity
			// host gets its map shown, its middle layout hidden and emptied, and back mode 0.
			if (fragment instanceof MessageFragmentSit) {
				((MessageFragmentSit) fragment).getMainLayout().setVisibility(View.VISIBLE);
				((MessageFragmentSit) fragment).getSecondaryLayout().setVisibility(View.GONE);
				((MessageFragmentSit) fragment).getSecondaryLayout().removeAllViews();
				((MessageFragmentSit) fragment).setMode(0);
			}
			if(activity instanceof ActivityUserPositionActivity){
				((ActivityUserPositionActivity) activity).getMapLayout().setVisibility(View.VISIBLE);
				((ActivityUserPositionActivity) activity).getMiddleLayout().setVisibility(View.GONE);
				((ActivityUserPositionActivity) activity).setBackMode(0);
				((ActivityUserPositionActivity) activity).getMiddleLayout().removeAllViews();
			}

		}

		

}
