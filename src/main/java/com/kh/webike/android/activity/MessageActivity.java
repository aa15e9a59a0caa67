/*
 * Shows the message screen. onCreate places a single MessageFragmentSit, tagged
 * "MessageFragmentSit", in R.id.content, reusing the one already in the fragment manager when it
 * exists. The back key goes to that fragment. onResume schedules the alarm service for a logged-in
 * user and registers a message receiver, which onPause unregisters, so messages arrive only while
 * this screen is in front. onDestroy clears the static instance and closes six application
 * managers.
 */
package com.kh.webike.android.activity;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.kh.webike.android.R;
import com.kh.webike.android.SitApplication;
import com.kh.webike.android.fragment.MessageFragmentSit;
import com.kh.webike.android.service.AlarmService;
import com.kh.webike.android.util.AlarmUtils;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.ServiceUtils;
import com.kh.webike.android.view.Bottom_LinearLayout;

public class MessageActivity extends android.support.v4.app.FragmentActivity {

	/**
	 * onCreate fills this only when it is empty, and onDestroy always clears it.
	 */
	public static MessageActivity instance = null;
	public final String tag = "MessageActivity";
	FragmentActivity activity = null;
	/**
	 * Null on a fresh start. When it is non-null, the fragment manager restores the fragment
	 * itself, so the no-extras path adds nothing.
	 */
	private Bundle savedState = null;
	private SitApplication application = null;

	private RelativeLayout mainLayout = null;

	private LinearLayout bottomLinear = null;
	Bottom_LinearLayout bottomLayout = null;

	private MessageActivityReceiver messageReceiver = null;
	
	public static MessageActivity getInstance() {
		return instance;
	}

	private boolean resumed = false;

	public final boolean isActivityResumed() {
		return resumed;
	}
	
	public final View getBottomLinear() {
		return bottomLinear;
	}

	@SuppressWarnings("deprecation")
	@Override
	public void onBackPressed() {
		boolean needToExit = true;
		android.support.v4.app.FragmentManager fmlr = getSupportFragmentManager();
		// When no fragment carries the tag, the default back handling closes the activity.
		Fragment doingFragment = fmlr.findFragmentByTag("MessageFragmentSit");
		if (doingFragment != null) {
			((MessageFragmentSit) doingFragment)
					.handleBack();
			needToExit = false;
		}
		if (needToExit) {
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (instance == null) {
			instance = this;
		}
		activity = this;
		application = (SitApplication) activity.getApplication();
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.savedState = savedInstanceState;
		setContentView(R.layout.main_message_layout);
		bottomLinear = (LinearLayout) findViewById(R.id.bottomLinear);
		mainLayout = (RelativeLayout) findViewById(R.id.mainRelative);
		AppUtils.setRelativeViewSize(activity, bottomLinear,
				-1, 100);
		// With no extras, a fragment is shown or added only on a fresh start.
		if (this.getIntent().getExtras() == null) {
			if (savedState == null) {
				android.support.v4.app.FragmentTransaction t = activity
						.getSupportFragmentManager().beginTransaction();
				Fragment appointFragment = activity.getSupportFragmentManager()
						.findFragmentByTag("MessageFragmentSit");
				if (appointFragment != null) {
					t.show(appointFragment);
				} else {
						t.add(R.id.content, new MessageFragmentSit(),"MessageFragmentSit");
				}
				t.commit();
			}
		} else {
			Bundle mBundle = this.getIntent().getExtras();
			// Only a requestName of "MessageFragmentSit" acts. Any other extras leave R.id.content
			// without a fragment.
			if (!TextUtils.isEmpty(mBundle.getString("requestName"))
					&& mBundle.getString("requestName").equals(
							"MessageFragmentSit")) {
				// getExtras returns a copy, so blanking requestName here changes only the Bundle
				// handed to the fragment, not the intent.
				mBundle.putString("requestName", null);
				android.support.v4.app.FragmentTransaction t = activity
						.getSupportFragmentManager().beginTransaction();
				Fragment appointFragment = activity
						.getSupportFragmentManager().findFragmentByTag("MessageFragmentSit");
				if (appointFragment != null) {
					// Extras are merged only into existing arguments. A fragment without arguments
					// keeps none.
					Bundle args = appointFragment.getArguments();
					if (args != null) {
						args.putAll(mBundle);
					}
					t.show(appointFragment);
				} else {
					Fragment fragment = new MessageFragmentSit();
					fragment.setArguments(mBundle);
					t.add(R.id.content, fragment,
							"MessageFragmentSit");
				}
				t.commit();
			}
		}
	}

	@Override
	protected void onDestroy() {
		instance = null;
		application.getBannerManager().close();
		application.getChatManager().close();
		application.getDataManager().close();
		application.getMessageManager().close();
		application.getPhotoManager().close();
		application.getRouteManager().close();
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		resumed = false;
		AppUtils.accumulateForegroundTime(activity);
		// Unregistering here pairs with the registration in onResume, so each resume starts with a
		// fresh receiver.
		if (messageReceiver != null) {
			activity.unregisterReceiver(messageReceiver);
			messageReceiver = null;
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		// Unlike onPause, the work here runs before super.onResume. The interval argument 3 * 5 *
		// 60 is 900, the same as the main screen uses.
		resumed = true;
		if (AppUtils.isLoggedIn(activity)) {
			if (!ServiceUtils.isAlarmServiceRunning(activity)) {
				long firstTime = SystemClock.elapsedRealtime();
				int seconds = 3 * 5 * 60;
				String className = "com.kh.webike.android.service.AlarmService";
				AlarmUtils.scheduleService(activity, firstTime, seconds,
						AlarmService.class, className);
			}
		}
		AppUtils.saveResumeTime(activity);
		if (messageReceiver == null) {
			messageReceiver = new MessageActivityReceiver(this, (byte) 0);
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.kh.webike.android.action.MESSAGE");
			activity.registerReceiver(messageReceiver, intentFilter);
		}

		
		super.onResume();
	}
}
