/*
 * Builds the main screen and routes navigation requests to its five tabs. onCreate inflates the
 * layout, fills the bottom bar and classifies the network. When any network is present it starts a
 * version check on its own thread. It then fills fragments with the five tab fragments, handing
 * each the launch extras, and gives the list to the pager. Requests reach the pager through
 * dispatchPendingRequest, called from onCreate, onNewIntent and onResume, and through request
 * fields that callers fill with the setters and onResume consumes. Receivers are registered once
 * in onResume and released in onDestroy, which also closes the application's managers.
 */
package com.kh.webike.android.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.kh.webike.android.BaseFragmentActivity;
import com.kh.webike.android.R;
import com.kh.webike.android.SitApplication;
import com.kh.webike.android.bean.ActivityBean;
import com.kh.webike.android.fragment.ActivityMainFragment;
import com.kh.webike.android.fragment.ActivityMyParticipateFragment;
import com.kh.webike.android.fragment.ChannelMain2Fragment;
import com.kh.webike.android.fragment.ConfigurationMainFragment;
import com.kh.webike.android.fragment.MyTrackFragment;
import com.kh.webike.android.service.AlarmService;
import com.kh.webike.android.util.AlarmUtils;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.DialogUtils;
import com.kh.webike.android.util.FragmentNavigator;
import com.kh.webike.android.util.NetworkUtil;
import com.kh.webike.android.util.ServiceUtils;
import com.kh.webike.android.view.Bottom_LinearLayout;
import com.kh.webike.android.view.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

/**
 * Hosts five tab fragments in a CustomViewPager above a bottom bar. Navigation requests arrive
 * through launch extras or the setters below, and are consumed in onCreate, onNewIntent and onResume.
 */
public class MainFragmentActivity extends BaseFragmentActivity {

	Activity activity = null;
	SitApplication application = null;

	/**
	 * Only the first instance fills this slot, because onCreate sets it only when empty. onDestroy
	 * of any instance clears it, so getInstance returns null until the next onCreate.
	 */
	private static MainFragmentActivity instance = null;

	private RelativeLayout mainLayout = null;

	private LinearLayout bottomLinear = null;
	Bottom_LinearLayout bottomLayout = null;

	private MediaPlayer mediaPlayer = null;
	private Fragment currentFragment = null; 

	private MessageBroadcastReceiver messageReceiver = null;
	private NetworkStateReceiver connectivityReceiver = null;

	/**
	 * The index in this list is the tab index: 0 ActivityMainFragment, 1 MyTrackFragment, 2
	 * ActivityMyParticipateFragment, 3 ChannelMain2Fragment, 4 ConfigurationMainFragment.
	 * onBackPressed casts entries by index, so the order added in onCreate must not change.
	 */
	public ArrayList fragments = new ArrayList();

	private CustomViewPager viewPager;

	int currentPage = 0;

	/**
	 * True from onResume until onPause, and exposed through isActivityResumed.
	 */
	private boolean resumed = false;

	/**
	 * Set through setRequestPage. onResume acts on it together with requestSubPage and
	 * currentActivityBean, or together with requestTrack, then clears the fields it used.
	 */
	private String requestPage = null;
	/**
	 * Holds a tab index as text, "0" to "4". dispatchPendingRequest acts on this field, not on the
	 * bundle's copy, and sets it back to null afterwards.
	 */
	private String requestPageNew = null;
	/**
	 * Read only in onResume when the intent has no extras, where it is packed into a bundle for
	 * dispatchPendingRequest. Nothing resets it.
	 */
	private String requestViewType = null;
	private String requestSubPage = null;
	private ActivityBean currentActivityBean = null;
	private String requestTrack = null;

	/**
	 * Set the first time the openTrack extra moves the pager to tab 1, so later resumes with the
	 * same intent leave the chosen tab alone.
	 */
	private boolean trackOpened = false;

	/**
	 * Makes the openActivityDetail extra act once per instance, for the same reason as trackOpened.
	 */
	private boolean activityDetailOpened = false;

	/**
	 * 0 means no network, 1 means Wi-Fi is reported available, and 2 means some other network. It
	 * is set only in onCreate.
	 */
	int networkState = 0;

	MainHandler helper = new MainHandler(this);

	/**
	 * Kept so that showUpgradeDialog does not stack a second dialog, and so that onPause can
	 * dismiss it.
	 */
	AlertDialog upgradeDialog = null;

	
	@SuppressWarnings({ "unchecked" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		activity = this;
		application = (SitApplication)activity.getApplication();

		if (instance == null) {
			instance = this;
		}

		// Must come before setContentView, because Android throws when a window feature is
		// requested after content has been added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		setContentView(R.layout.main_fragmentactivity_layout);

		// Runs on a background thread, and nothing in onCreate waits for it.
		new Thread(new CreateDirsTask(this)).start();

		bottomLinear = (LinearLayout)findViewById(R.id.bottomLinear);
		mainLayout = (RelativeLayout)findViewById(R.id.mainRelative);

		AppUtils.setRelativeViewSize(activity, bottomLinear, -1, 100);

		bottomLayout = new Bottom_LinearLayout(activity);
		bottomLayout.initView();
		bottomLinear.addView(bottomLayout);

		// isAvailable on the Wi-Fi entry decides between 1 and 2. For example, with mobile data up
		// and Wi-Fi reported unavailable, networkState becomes 2.
		if (NetworkUtil.isNetworkAvailable(activity)) {
			// network type 1 is Wi-Fi
			boolean wifiAvailable = false;
			if (activity != null) {
				NetworkInfo wifiInfo = ((ConnectivityManager) activity
						.getSystemService(Context.CONNECTIVITY_SERVICE))
						.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
				if (wifiInfo != null) {
					wifiAvailable = wifiInfo.isAvailable();
				}
			}
			if (wifiAvailable)
				networkState = 1;
			else
				networkState = 2;
		} else {
			networkState = 0;
		}

		if (networkState != 0) {
			// Skipped when networkState is 0, so an offline start makes no version check.
			new Thread(new VersionCheckTask(this)).start();
		}

		Bundle mBundle = this.getIntent().getExtras();

		if (fragments == null || fragments.size() == 0) {
			fragments = new ArrayList();
		}

		// All five fragments receive the same extras Bundle object as their arguments. When there
		// are no extras, they get none.
		Fragment activityFragment = new ActivityMainFragment();
		if (mBundle != null) {
			activityFragment.setArguments(mBundle);
		}
		fragments.add(activityFragment);

		Fragment trackFragment = new MyTrackFragment();
		if (mBundle != null) {
			trackFragment.setArguments(mBundle);
		}
		fragments.add(trackFragment);

		Fragment myParticipateFragment = new ActivityMyParticipateFragment();
		if (mBundle != null) {
			myParticipateFragment.setArguments(mBundle);
		}
		fragments.add(myParticipateFragment);

		Fragment newsFragment = new ChannelMain2Fragment();
		if (mBundle != null) {
			newsFragment.setArguments(mBundle);
		}
		fragments.add(newsFragment);

		Fragment configFragment = new ConfigurationMainFragment();
		if (mBundle != null) {
			configFragment.setArguments(mBundle);
		}
		fragments.add(configFragment);


		viewPager = (CustomViewPager)findViewById(R.id.viewPager);
		viewPager.disableSwipe();
		viewPager.setAdapter(new TrackResultPagerAdapter(getSupportFragmentManager(),
				fragments));
		viewPager.setOnPageChangeListener(new TabPageChangeListener(this, (byte) 0));

		// Each later setCurrentItem overrides this default tab. The order is: extras choose tab 2,
		// then requestPageNew is dispatched, then the login check runs. For example, a logged-out
		// user launched with requestPageNew "0" ends on tab 4.
		viewPager.setCurrentItem(1);

		if (mBundle != null) {
			// The key here is the lower-case "requestpage", which is separate from
			// "requestPageNew". Both conditions select tab 2.
			if (mBundle.getString("requestpage") != null && mBundle.getParcelable("currentActivity") != null) {
				viewPager.setCurrentItem(2);
			} else if (mBundle.getString("requestpage") != null
					&& mBundle.getString("systemMsg") != null) {
				viewPager.setCurrentItem(2);
			}
		}

		if ( mBundle != null && mBundle.getString("requestPageNew") != null) {
			String str6 = "mBundle:requestPageNew:"+ mBundle.getString("requestPageNew");
			requestPageNew = mBundle.getString("requestPageNew");
			// The fragments have only just been handed to the pager. If a fragment's getInstance
			// returns null at this point, only the tab switch takes effect.
			dispatchPendingRequest(mBundle);
		}


		// Runs last, so that the settings tab wins over any page chosen above whenever the user is
		// not logged in.
		if (!AppUtils.isLoggedIn(this.activity)){
			viewPager.setCurrentItem(4);
		}

	}

	/**
	 * Switches to the tab named by the requestPageNew field and may reset that tab's fragment to
	 * the requested view type, which comes from the bundle and defaults to "0". Any value outside
	 * "0" to "4" falls back to tab 1. For example, requestPageNew "0" with requestViewType "1" and
	 * a currentActivity whose id is X calls showActivityDetail with X and view type 1, but only
	 * when the main fragment is not already in view type 1.
	 */
	private void dispatchPendingRequest(Bundle bundle) {
		String requestViewType = "0";
		// A null bundle leaves requestViewType at "0". View type "1" can therefore only come from
		// a non-null bundle, so the currentActivity lookup below never reads from null.
		if (bundle != null) {
			String str = "requestPageNew:"+ bundle.getString("requestPageNew");
			String str7 = "requestViewType:"+ bundle.getString("requestViewType");
			if (!TextUtils.isEmpty(bundle.getString("requestViewType"))) {
				requestViewType = bundle.getString("requestViewType");
			}
		}

		// Does nothing when no request is pending, for example on an onResume with no extras and
		// no setter call.
		if (!TextUtils.isEmpty(requestPageNew)) {
			if (requestPageNew.equals("0")) {
				viewPager.setCurrentItem(0);
				if (ActivityMainFragment.getInstance() != null) {
					// A fragment is changed only when its current type differs from the requested
					// one, so repeating the same request leaves it alone.
					if (requestViewType.equals("0")&& ActivityMainFragment.getInstance().getViewType() != 0) {
						FragmentNavigator.resetActivityMain(activity, ActivityMainFragment.getInstance());
					} else if (requestViewType.equals("1")&& ActivityMainFragment.getInstance().getViewType() != 1) {

						ActivityBean currentActivity = null;
						if (bundle
								.getParcelable("currentActivity") != null) {
							ActivityBean tmpBean = (ActivityBean) bundle.getParcelable("currentActivity");
							String str8 = "tmpBean.getActivityid():"+ tmpBean.getActivityId();
							String str9 = "tmpBean.getActivityname():"+ tmpBean.getActivityName();
							currentActivity = tmpBean;
						}
						if (currentActivity != null) {
							FragmentNavigator.showActivityDetail(activity, ActivityMainFragment.getInstance(),currentActivity.getActivityId(),
									Integer.parseInt(requestViewType), false, false);
						}
						else {
							FragmentNavigator.resetActivityMain(activity, ActivityMainFragment.getInstance());
						}

					}
				}
			} else if (requestPageNew.equals("1")) {
				viewPager.setCurrentItem(1);
			} else if (requestPageNew.equals("2")) {
				viewPager.setCurrentItem(2);
				if (ActivityMyParticipateFragment.getInstance() != null) {
					if (requestViewType.equals("0") && ActivityMyParticipateFragment.getInstance().getCurrentType() != 0) {
						FragmentNavigator.resetMyParticipate(activity,ActivityMyParticipateFragment.getInstance());
					}

				}
			} else if (requestPageNew.equals("3")) {
				viewPager.setCurrentItem(3);
				if (ChannelMain2Fragment.getInstance() != null) {
					if (requestViewType.equals("0")&& ChannelMain2Fragment.getInstance().getFragmentType() != 0) {
						FragmentNavigator.resetChannel(activity,ChannelMain2Fragment.getInstance());
					}
				}
			} else if (requestPageNew.equals("4")) {
				viewPager.setCurrentItem(4);
				if (ConfigurationMainFragment.getInstance() != null) {
					if (requestViewType.equals("0")&& ConfigurationMainFragment.getInstance().getFragmentType() != 0) {
						FragmentNavigator.resetConfiguration(activity,ConfigurationMainFragment.getInstance());
					}
				}
			} else {
				viewPager.setCurrentItem(1);
			}
			// Cleared so that a later onResume does not repeat the same navigation.
			requestPageNew = null;
		}

	}

	/**
	 * Builds a new confirm dialog only when none is showing. The confirm button's listener carries
	 * upgradeInfo, and cancel is given no listener. The dialog is kept in upgradeDialog until
	 * dismissUpgradeDialog runs.
	 */
	static void showUpgradeDialog(MainFragmentActivity mainActivity, String upgradeInfo) {
		if (mainActivity.upgradeDialog == null || !mainActivity.upgradeDialog.isShowing()) {
			UpgradeConfirmListener confirmListener = new UpgradeConfirmListener(mainActivity, upgradeInfo);
			mainActivity.upgradeDialog = DialogUtils.buildDialog(mainActivity.activity, null,
					mainActivity.activity.getApplicationContext().getString(R.string.whether_to_upgrade), true,
					mainActivity.activity.getApplicationContext().getString(R.string.confirm),
					mainActivity.activity.getApplicationContext().getString(R.string.cancel), confirmListener, null).create();
			// shown as a system alert window
			mainActivity.upgradeDialog.getWindow().setType(2003);
			mainActivity.upgradeDialog.show();
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		this.resumed  = true;

		// The alarm service is scheduled only for a logged-in user and only when it is not already
		// running. The first trigger is the current elapsedRealtime, and 3 * 5 * 60 gives 900 as
		// the interval argument.
		if (AppUtils.isLoggedIn(activity)) {
			if (!ServiceUtils.isAlarmServiceRunning(activity)) {
				long firstTime = SystemClock.elapsedRealtime();
				int seconds = 3 * 5 * 60;
				String className = "com.kh.webike.android.service.AlarmService";
				AlarmUtils.scheduleService(activity, firstTime, seconds, AlarmService.class, className);
			}
		}

		// Paired with AppUtils.accumulateForegroundTime in onPause.
		AppUtils.saveResumeTime(activity);

		// The unread check thread starts only when the message manager reports a status-one
		// message. Otherwise the message dot is hidden immediately.
		boolean doCheck = application.getMessageManager().hasStatusOneMessage();
		if (doCheck) {
			new Thread(new UnreadMessageCheckTask(this)).start();
		} else {
			bottomLayout.getMsgDot().setVisibility(View.GONE);
		}

		// The null checks make registration happen once per instance. The receivers stay
		// registered across pauses until onDestroy.
		if (messageReceiver == null) {
			messageReceiver = new MessageBroadcastReceiver(this, (byte) 0);
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("com.kh.webike.android.action.MESSAGE");
			activity.registerReceiver(messageReceiver, intentFilter);
		}

		if (connectivityReceiver == null) {
			connectivityReceiver = new NetworkStateReceiver(this, (byte) 0);
			IntentFilter intentFilter = new IntentFilter();
			intentFilter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
			activity.registerReceiver(connectivityReceiver, intentFilter);
		}

		// The first branch needs requestPage, requestSubPage and currentActivityBean together; the
		// second needs requestPage and requestTrack. If neither set is complete, the fields are
		// kept for a later resume.
		if (requestPage != null && requestSubPage != null
				&& currentActivityBean != null) {
			viewPager.setCurrentItem(2);
			if (ActivityMyParticipateFragment.getInstance() != null) {
				ActivityMyParticipateFragment.getInstance().showDetail(currentActivityBean, false);
			}
			requestPage = null;
			requestSubPage = null;
			currentActivityBean = null;
		} else if (requestPage != null && requestTrack != null) {
			viewPager.setCurrentItem(2);
			if (ActivityMyParticipateFragment.getInstance() != null) {
				ActivityMyParticipateFragment.getInstance().showSystemMessage();
			}

			requestPage = null;
			requestTrack = null;
			requestSubPage = null;
			currentActivityBean = null;
		}
		// This reflects the latest intent, because onNewIntent calls setIntent.
		Bundle bundle = getIntent().getExtras();
		if (!trackOpened && bundle != null
				&& bundle.getString("openTrack") != null
				&& bundle.getString("openTrack").equals("openTrack")) {
			trackOpened = true;
			viewPager.setCurrentItem(1);
		}
		// Acts once per instance, like the openTrack extra above.
		if (!activityDetailOpened && bundle != null
				&& bundle.getString("openActivityDetail") != null
				&& bundle.getString("openActivityDetail").equals(
						"openActivityDetail")) {
			activityDetailOpened = true;
			viewPager.setCurrentItem(2);
		}

		// Values from the setters are dispatched only when the intent carries no extras. For
		// example, setRequestPageNew("3") followed by a resume without extras lands on tab 3.
		if (bundle == null) {
			Bundle mBundle = new Bundle();
			mBundle.putString("requestPageNew", this.requestPageNew);
			mBundle.putString("requestViewType", this.requestViewType);
			mBundle.putParcelable("currentActivity", this.currentActivityBean);
			dispatchPendingRequest(mBundle);
		}


	}

	/**
	 * singleTask: a start while this instance runs brings it forward with the start's extras, which
	 * onResume and the fragments read from getIntent(); its requestPageNew is dispatched as onCreate does.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		setIntent(intent);
		if (intent.getStringExtra("requestPageNew") != null) {
			requestPageNew = intent.getStringExtra("requestPageNew");
			dispatchPendingRequest(intent.getExtras());
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onPause() {

		this.resumed = false;

		// Any showing upgrade dialog is dismissed and forgotten, so the next showUpgradeDialog
		// call builds a fresh one.
		dismissUpgradeDialog();

		AppUtils.accumulateForegroundTime(activity);

		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// These unregister calls match onResume's one-time registration. Without them the
		// receivers would outlive the activity.
		if (messageReceiver != null) {
			activity.unregisterReceiver(messageReceiver);
			messageReceiver = null;
		}
		if (connectivityReceiver != null) {
			activity.unregisterReceiver(connectivityReceiver);
			connectivityReceiver = null;
		}
		if (mediaPlayer != null) {
			mediaPlayer.release();
			mediaPlayer = null;
		}
		// Closes eight application-wide managers. These are shared objects, so they are closed
		// whichever activity is destroyed; MessageActivity closes six of the same ones.
		application.getBannerManager().close();
		application.getChatManager().close();
		application.getDataManager().close();
		application.getLocationManager().close();
		application.getMessageManager().close();
		application.getPhotoManager().close();
		application.getRouteManager().close();
		application.getShareManager().close();

		// Cleared whichever instance filled the slot.
		instance = null;

		super.onDestroy();
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {

		super.onConfigurationChanged(newConfig);

	}

	/**
	 * Each value of viewPager.getCurrentItem() from 0 to 4 forwards back to the fragment found by tag. When the
	 * tag lookup finds nothing, it uses the list entry at that index. Only a value outside 0-4
	 * leaves needToExit true and closes the activity.
	 */
	@Override
	public void onBackPressed() {
		boolean needToExit = true;
		android.support.v4.app.FragmentManager fmlr = getSupportFragmentManager();
		if (viewPager.getCurrentItem() == 0) {
			needToExit = false;
			Fragment doingFragment = fmlr
					.findFragmentByTag("ActivityMainFragment");
			if (doingFragment != null) {
				((ActivityMainFragment)doingFragment).handleBackPressed();
			} else {
				((ActivityMainFragment)fragments.get(0))
				.handleBackPressed();
			}
		} else if (viewPager.getCurrentItem() == 1) {
			needToExit = false;
			Fragment doingFragment = fmlr.findFragmentByTag("MyTrackFragment");
			if (doingFragment != null) {
				// navigateBack is used only when the track fragment has an activity, a non-empty
				// activity id and an active fragment. Every other case uses handleBack.
				if (((MyTrackFragment) doingFragment).hasActivity()) {
					String activityId = ((MyTrackFragment) doingFragment)
							.getActivityId();
					Fragment myParticipateFragment = ((MyTrackFragment) doingFragment)
							.getActiveFragment();
					if (!TextUtils.isEmpty(activityId)
							&& myParticipateFragment != null) {
						((MyTrackFragment) doingFragment).navigateBack();
					} else {
						((MyTrackFragment) doingFragment).handleBack();
					}
				} else {
					((MyTrackFragment) doingFragment).handleBack();
				}

			} else {
				// Applies the same rule to the list entry when the tag lookup finds nothing.
				if (((MyTrackFragment) fragments.get(1)).hasActivity()) {
					String activityId = ((MyTrackFragment) fragments.get(1))
							.getActivityId();
					Fragment myParticipateFragment = ((MyTrackFragment) fragments
							.get(1)).getActiveFragment();
					if (!TextUtils.isEmpty(activityId)
							&& myParticipateFragment != null) {
						((MyTrackFragment) fragments.get(1))
						.navigateBack();
					} else {
						((MyTrackFragment) fragments.get(1))
						.handleBack();
					}
				} else {
					((MyTrackFragment) fragments.get(1))
					.handleBack();
				}

			}
		} else if (viewPager.getCurrentItem() == 2) {
			needToExit = false;
			Fragment doingFragment = fmlr
					.findFragmentByTag("ActivityMyParticipateFragment");
			if (doingFragment != null) {
				((ActivityMyParticipateFragment) doingFragment).handleBack();
			} else {
				((ActivityMyParticipateFragment) fragments.get(2))
				.handleBack();
			}
		} else if (viewPager.getCurrentItem() == 3) {
			needToExit = false;
			Fragment doingFragment = fmlr
					.findFragmentByTag("ChannelMain2Fragment");
			if (doingFragment != null) {
				((ChannelMain2Fragment) doingFragment).handleBackKey();
			} else {
				((ChannelMain2Fragment) fragments.get(3))
				.handleBackKey();
			}
		} else if (viewPager.getCurrentItem() == 4) {
			needToExit = false;
			Fragment doingFragment = fmlr
					.findFragmentByTag("ConfigurationMainFragment");
			if (doingFragment != null) {
				((ConfigurationMainFragment) doingFragment)
				.handleBackPress();
			} else {
				((ConfigurationMainFragment) fragments.get(4))
				.handleBackPress();
			}
		}

		if (needToExit) {
			super.onBackPressed();
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}


	/**
	 * Returns null when the package lookup throws.
	 */
	final String getVersionName() {
		String versionName = null;
		try {
			PackageManager manager = activity.getPackageManager();
			PackageInfo info = manager.getPackageInfo(activity.getPackageName(),
					0);
			versionName = info.versionName;
		} catch (Exception e) {
			e.printStackTrace();
		}
		return versionName;
	}

	/**
	 * Forgets the dialog only when it was showing. A dialog that is not showing stays referenced,
	 * and showUpgradeDialog replaces it.
	 */
	final void dismissUpgradeDialog() {
		if (upgradeDialog != null && upgradeDialog.isShowing()) {
			upgradeDialog.dismiss();
			upgradeDialog = null;
		}
	}

	public static MainFragmentActivity getInstance() {
		return instance;
	}

	public static void noop(){

	}

	public final void setCurrentFragment(Fragment currentFragment) {
		this.currentFragment = currentFragment;
	}

	public final void setCurrentActivityBean(ActivityBean bean) {
		currentActivityBean = bean;
	}

	/**
	 * These setters only store values. Nothing acts on them until the next onResume.
	 */
	public final void setRequestTrack(String requestTrack) {
		this.requestTrack = requestTrack;
	}

	public final void setRequestPage(String requestPage) {
		this.requestPage = requestPage;
	}

	public final void setRequestPageNew(String requestPageNew) {
		this.requestPageNew = requestPageNew;
	}

	/**
	 * Returns the same list object that the pager adapter was given.
	 */
	public final List getFragments() {
		return fragments;
	}

	public final void setRequestViewType(String requestViewType) {
		this.requestViewType = requestViewType;
	}

	/**
	 * Looks the pager up on demand when it is still null. The lookup finds it only after
	 * setContentView.
	 */
	public final ViewPager getViewPager() {
		if (viewPager == null) {
			viewPager = (CustomViewPager) findViewById(R.id.viewPager);
		}
		return viewPager;
	}

	public final void setRequestSubPage(String requestSubPage) {
		this.requestSubPage = requestSubPage;
	}

	public final boolean isActivityResumed() {
		return resumed;
	}

	public final Bottom_LinearLayout getBottomLayout() {
		return bottomLayout;
	}

	public final View getBottomLinear() {
		return bottomLinear;
	}

	public final RelativeLayout getMainLayout() {
		return mainLayout;
	}

}
