/*
 * Drives a track-recording screen as a three-state machine in trackState: 0 idle, 1 recording, 2
 * paused. The start/pause and stop/countdown buttons move it between states. Each move sends a
 * start (controlTrack 0) or stop (controlTrack 1) command to SitService, writes TrackPointBean
 * rows through the user manager and SportItemBean summaries through the trip manager, and stores
 * track name, sport type, activity id and "tracktype" in the "WEBIKE" preferences. When an
 * activity id is attached, its ActivityBean isUpPosition is set to 2 while recording, 3 while
 * paused and 1 when ended. onCreate must run before onCreateView and the click handlers, because
 * they all use activity, app and prefs.
 */
package com.kh.webike.android.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kh.webike.android.BaseFragment;
import com.kh.webike.android.R;
import com.kh.webike.android.SitApplication;
import com.kh.webike.android.activity.ActivityMyTrackMapV2Activity;
import com.kh.webike.android.activity.ActivityUserPositionActivity;
import com.kh.webike.android.activity.MainFragmentActivity;
import com.kh.webike.android.activity.MotionRecordsDetailActivity;
import com.kh.webike.android.bean.ActivityBean;
import com.kh.webike.android.bean.SportItemBean;
import com.kh.webike.android.bean.TrackPointBean;
import com.kh.webike.android.channel.ResultCallback;
import com.kh.webike.android.service.SitService;
import com.kh.webike.android.util.FragmentNavigator;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.DateUtil;
import com.kh.webike.android.util.DensityUtil;
import com.kh.webike.android.util.DialogUtils;
import com.kh.webike.android.util.NumberUtil;
import com.kh.webike.android.util.ToastUtil;
import com.kh.webike.android.view.MyTrackActivityDialog;
import com.kh.webike.android.view.SlidingScreenDialog;
import com.kh.webike.android.view.ActivityTypeDialog;

import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Implements ResultCallback so the activity chooser and sport-type dialogs, which receive this
 * fragment, can hand their choice back through onResult.
 */
public class MyTrackFragment extends BaseFragment implements ResultCallback {
	
	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance returns null outside that window.
	 */
	private static MyTrackFragment instance = null;
	/**
	 * One slot shared by the GPS prompt and the "no GPS points" alert; both check isShowing first
	 * so they never stack, and onPause dismisses whatever is showing.
	 */
	AlertDialog alertDialog = null;
	
	/**
	 * Assigned in onCreate; addKeepScreenFlag, resetKeepScreenFlag and onResume re-fetch it if it
	 * is still null.
	 */
	FragmentActivity activity = null;
	Fragment contentFragment = null;
	
	/**
	 * The application object; its banner manager holds ActivityBean rows, its user manager
	 * TrackPointBean rows and its trip manager SportItemBean rows.
	 */
	SitApplication app = null;
	/**
	 * "WEBIKE" preferences, the persistent copy of track state that survives this fragment being
	 * recreated.
	 */
	SharedPreferences prefs = null;
	/**
	 * Created lazily by the first save method and then reused; every save commits synchronously.
	 */
	SharedPreferences.Editor prefsEditor = null;
	
	/**
	 * Only read: while it is 0, handleBack runs the double-press exit and onResume shows the tab
	 * bar.
	 */
	private int backState = 0; // 后退的状态
	
	/**
	 * True between onResume and onPause; the stop path and prepareTrackRecord refresh views only
	 * while it is set.
	 */
	boolean resumed = false;
	
	// 轨迹状态(0:没有开始轨迹，1:开始或继续轨迹，2:暂停轨迹)
	int trackState = 0;
	
	// 运动类型
	// 轨迹记录时的运动类型，点击运动类型按钮时可以选择
	int sportType = 0;
	
	/**
	 * True from startTracking until the track is stopped; while set, updateTrackViews refreshes
	 * only the clock, sport type, title and GPS text, and leaves the distance and speed fields and
	 * the prefs reload alone.
	 */
	boolean tracking = false;
	
	// 活動服務器 ID
	String activityId = null;
	
	// 最后使用的Activity专用的Fragment对象
	Fragment lastFragment = null;
	
	// 总跑程
	double distanceMeters = 0d;
	// 平均速度
	double averageSpeed = 0d;
	// 平均配速
	long averagePace = 0l;
	// 当前速度
	double currentSpeed = 0d;
	// 高度
	int elevation = 0;
	
	/**
	 * Cleared to 0 with the other live values when a track ends.
	 */
	long elapsedOffset = 0l;
	
	// GPS提示文字
	private String gpsStatusMessage = "";
	
	/**
	 * Null until onCreateView; setUserVisibleHint checks it before touching any view.
	 */
	private View rootView = null;
	// 标题布局
	private RelativeLayout headLayout = null;
	// 轨迹名称
	TextView trackNameText = null;
	// 返回按钮
	ImageButton backButton = null;
	// 顶部布局
	private LinearLayout topLayout = null;
	// 时
	TextView hourText = null;
	// 分
	TextView minText = null;
	// 秒
	TextView secText = null;
	// 时
	private RelativeLayout hourLayout = null;
	// 分
	private RelativeLayout minLayout = null;
	// 秒
	private RelativeLayout secLayout = null;
	// 跑程和速度布局
	private RelativeLayout distanceAndSpeedLayout = null;
	// 跑程
	TextView distanceText = null;
	// 速度
	TextView speedText = null;
	// 速度和海拔布局
	private RelativeLayout currentSpeedAndEleLayout = null;
	// 时速布局
	private RelativeLayout currentSpeedLayout = null;
	// 当前速度
	TextView currentSpeedText = null;
	// 平均配速
	TextView averagePaceText = null;
	// 高度
	TextView eleText = null;
	// 时速图标
	private ImageView currentSpeedIcon = null;
	// 配速图标
	private ImageView averagePaceIcon = null;
	// 开始/暂停按钮
	private ImageButton startPauseButton = null;
	// 停止按钮
	private LinearLayout stopButton = null;
	// 倒计时
	TextView countdownText = null;
	// 运动类型布局
	private RelativeLayout trackTypeLayout = null;
	// GPS布局
	private RelativeLayout gpsStatusLayout = null;
	// 运动类型
	private ImageView trackTypeImage = null;
	// 分隔线
	private View trackTypeLine = null;
	// 运动类型标识文字
	private TextView trackTypeText = null;
	// 运动类型更改(点击运动类型弹出修改窗口)
	private ImageView trackChangeImage = null;
	// GPS状态
	private ImageView gpsStatusImage = null;
	// GPS状态文字
	private TextView gpsStatusText = null;
	// 切换tab
	private ImageButton trackChangeButton = null;
	// 分隔线
	private View dividerLine1 = null;
	// 跑程、速度分隔线
	private View distanceAndSpeedLine = null;
	// 分隔线
	private View dividerLine2 = null;
	// 竖分隔线
	private View leftVerticalLine = null;
	// 竖分隔线
	private View rightVerticalLine = null;
	// 分隔线
	private View dividerLine3 = null;
	
	// 倒计时Timer
	Timer countdownTimer = null;
	// 倒计时Task
	TimerTask countdownTask = null;
	// 倒计时时间(从10开始)
	int countdownSeconds = 10;
	
	// 轨迹计时Timer
	Timer trackTimer = null;
	// 轨迹计时Task
	TimerTask trackTimerTask = null;
	// 轨迹时间
	long trackTime = 0;
	/**
	 * Registered on the host activity in onCreate and unregistered in onDestroy; the null checks
	 * keep each receiver from being registered twice.
	 */
	private EmptyTrackReceiver gpsReceiver = null;
	private TrackExceptionReceiver trackReceiver = null;
	private ScreenStateReceiver screenReceiver = null;
	
	/**
	 * Read in onResume: while false and pager item 1 is current, the keep-screen-on flag is added.
	 */
	boolean keepScreenOn = false;
	/**
	 * Kept so showFullScreenDialog does not open a second copy while one is showing.
	 */
	Dialog fullScreenDialog = null;
	
	/**
	 * Armed in onCreate and onPause when prefs "tracktype" is "1", cleared when the fragment
	 * becomes hidden; only while it is true can showFullScreenDialog open its dialog.
	 */
	boolean resumeTracking = false;
	
	// 离开运动状态页面
	boolean leavingForActivity = false;
	
	/**
	 * True once setActivity received a real activity; the next start then skips the activity
	 * chooser and clears the flag. onPause, handleBack and hiding the fragment also clear it.
	 */
	boolean hasActivityId = false;
	
	MyTrackHandler messageHandler = new MyTrackHandler(this);
	
	/**
	 * Time of the last back press that showed the exit toast; a second press within 2000 ms exits.
	 */
	private long lastBackPressTime = 0;
	
	// 开始计时
	final void startTrackTimer() {
		// The Timer is reused across calls, but onPause and stop cancel it and null it out,
		// because a cancelled java.util.Timer rejects new schedules.
		if (trackTimer == null) {
			trackTimer = new Timer();
		}
		// The task is scheduled only when none exists, so calling this twice does not double the
		// one-second tick (delay 0, period 1000 ms).
		if (trackTimerTask == null) {
			trackTimerTask = new TrackElapsedTimerTask(this);
			trackTimer.schedule(trackTimerTask, 0, 1000);
		}
	}
	
	// 打开轨迹地图或活动成员位置页面
	static void openTrackMap(MyTrackFragment fragment) {
		// Opens the activity member-position screen when a real activity id is attached, otherwise
		// the track map screen.
		String trackName = null;
		// Set before launching so the onPause that follows does not arm resumeTracking for this
		// trip away.
		fragment.leavingForActivity = true;
		// The strings "not" and "null" are treated the same as an empty id throughout this class.
		if (!TextUtils.isEmpty(fragment.activityId) && !fragment.activityId.equals("not")
				&& !fragment.activityId.equals("null")) {
			// The bean is looked up by activity id and current user id and passed as a parcelable;
			// isMyTrack true goes with it.
			ActivityBean currentActivity = fragment.app.getBannerManager().findByActivityAndUser(fragment.activityId,
					AppUtils.getUserId(fragment.activity));
			Bundle bundle = new Bundle();
			bundle.putBoolean("isChannel", false);
			bundle.putString("requestName", "MessageFragmentSit");
			bundle.putParcelable("currentActivity", currentActivity);
			bundle.putString("requestpage", "1");
			bundle.putString("requestviewname", "ActivityMyParticipateFragment");
			bundle.putBoolean("isMyTrack", true);
			FragmentNavigator.launchActivity(fragment.activity, ActivityUserPositionActivity.class, bundle);
		} else {
			// 轨迹记录中或暂停时，传递当前轨迹名称
			if (fragment.trackState == 1 || fragment.trackState == 2) {
				// Only while recording or paused is the last started track's name passed; when
				// idle the map gets a null "trackname".
				TrackPointBean currentTrack = fragment.app.getUserManager().findLastStarted();
				if (currentTrack != null && !TextUtils.isEmpty(currentTrack.getTrackName())) {
					trackName = currentTrack.getTrackName();
				}
			}
			Bundle bundle = new Bundle();
			bundle.putString("trackname", trackName);
			FragmentNavigator.launchActivity(fragment.activity, ActivityMyTrackMapV2Activity.class, bundle);
		}
	}
	
	// 运动类型选择窗口(仅在没有开始轨迹时)
	static void showSportTypeDialog(MyTrackFragment fragment) {
		// The sport type can be changed only while idle; once a track has started this click does
		// nothing.
		if (fragment.trackState == 0) {
			// The dialog gets the current sportType and this fragment as callback, so the chosen
			// type arrives in onResult.
			Dialog dialog = new ActivityTypeDialog(fragment.activity, fragment.sportType,
					(BaseFragment) fragment.contentFragment, fragment);
			// Shown before its window attributes are read, then centred with a width of 694 design
			// units scaled by DensityUtil.
			dialog.show();
			Window window = dialog.getWindow();
			WindowManager.LayoutParams params = window.getAttributes();
			window.setGravity(Gravity.CENTER);
			params.width = DensityUtil.scaleToDevice(fragment.activity, 694);
			window.setAttributes(params);
		}
	}
	
	// 开始/暂停按钮点击
	static void onStartPauseClick(MyTrackFragment fragment) {
		// From idle: the back button is dropped, the title widened to 700, and GPS must be on
		// before anything starts.
		if (fragment.trackState == 0) {
			// 隐藏返回按钮
			if (fragment.backButton.getVisibility() == View.VISIBLE) {
				fragment.lastFragment = null;
				fragment.backButton.setVisibility(View.GONE);
				AppUtils.setRelativeViewSize(fragment.activity, fragment.trackNameText, 700,
						ViewGroup.LayoutParams.MATCH_PARENT);
			}
			if (fragment.isGpsEnabled()) {
				// A logged-in user with any stored activities is offered the chooser (dialog type
				// 0) unless setActivity already attached one; the chooser's choice comes back
				// through onResult.
				if (AppUtils.isLoggedIn(fragment.activity) && fragment.app.getBannerManager().countAll() > 0) {
					// With no preset activity the user's activities are listed with an empty type
					// filter; an empty or null list starts tracking directly.
					if (!fragment.hasActivityId) {
						List list = fragment.app.getBannerManager()
								.listByUserAndType(AppUtils.getUserId(fragment.activity), "");
						if (list != null && list.size() > 0) {
							fragment.showListDialog(list, 0);
						} else {
							fragment.startTracking();
						}
					} else {
						// A preset activity starts the track directly, and the flag is consumed so
						// the next start asks again.
						fragment.startTracking();
						fragment.hasActivityId = false;
					}
				} else {
					fragment.startTracking();
				}
			} else {
				fragment.showGpsDialog();
			}
		} else if (fragment.trackState == 1) {
			// 暂停轨迹
			fragment.trackState = 2;
			// Pausing stops location updates and writes the summary. It then saves a pause point
			// carrying the current track name and the distance so far, which the resume point keeps.
			fragment.stopTrackService();
			fragment.saveTrackSummary();
			TrackPointBean pausePoint = new TrackPointBean();
			TrackPointBean currentTrack = fragment.app.getUserManager().findLastStarted();
			if (currentTrack != null && !TextUtils.isEmpty(currentTrack.getTrackName())) {
				pausePoint.setTrackName(currentTrack.getTrackName());
			}
			pausePoint.setIsPause(1);
			// Distance comes from prefs "trackDistance", "0.0" when the key is absent.
			pausePoint.setDistance(fragment.prefs.getString("trackDistance", "0.0"));
			fragment.app.getUserManager().insert(pausePoint);
			fragment.syncTrackData();
			// A real attached activity is marked isUpPosition 3 while paused; the participate list
			// is updated only if that fragment instance exists.
			if (AppUtils.isLoggedIn(fragment.activity) && !TextUtils.isEmpty(fragment.activityId)
					&& !fragment.activityId.equals("not") && !fragment.activityId.equals("null")) {
				ActivityBean currentActivity = fragment.app.getBannerManager().findByActivityAndUser(fragment.activityId,
						AppUtils.getUserId(fragment.activity));
				if (currentActivity != null && !TextUtils.isEmpty(currentActivity.getActivityId())) {
					currentActivity.setIsUpPosition(3);
					fragment.app.getBannerManager().update(currentActivity);
					if (ActivityMyParticipateFragment.getInstance() != null) {
						ActivityMyParticipateFragment.getInstance().insertActivity(currentActivity, true, 0);
					}
				}
			}
			fragment.syncTrackData();
			// The screen may turn off while paused.
			fragment.resetKeepScreenFlag();
		} else if (fragment.trackState == 2) {
			// 继续轨迹
			if (fragment.isGpsEnabled()) {
				// Resuming needs GPS; without it the prompt appears and the state stays 2.
				fragment.trackState = 1;
				fragment.startTrackService();
				if (AppUtils.isLoggedIn(fragment.activity) && !TextUtils.isEmpty(fragment.activityId)
						&& !fragment.activityId.equals("not") && !fragment.activityId.equals("null")) {
					ActivityBean currentActivity = fragment.app.getBannerManager()
							.findByActivityAndUser(fragment.activityId, AppUtils.getUserId(fragment.activity));
					if (currentActivity != null && !TextUtils.isEmpty(currentActivity.getActivityId())) {
						// Back to isUpPosition 2, the same value prepareTrackRecord sets at the
						// first start.
						currentActivity.setIsUpPosition(2);
						fragment.app.getBannerManager().update(currentActivity);
						if (ActivityMyParticipateFragment.getInstance() != null) {
							ActivityMyParticipateFragment.getInstance().insertActivity(currentActivity, true, 0);
						}
					}
				}
				fragment.syncTrackData();
				// Recording again, so the screen is kept on.
				fragment.addKeepScreenFlag();
			} else {
				fragment.showGpsDialog();
			}
		}
		// Runs after every branch, including when only the GPS prompt was shown, so the buttons
		// always match trackState.
		fragment.updateControlButtons();
	}
	
	// 倒计时/停止按钮点击
	static void onStopClick(MyTrackFragment fragment) {
		// While idle this button is the countdown: a press during a running countdown cancels it,
		// otherwise it starts one or offers the chooser first.
		if (fragment.trackState == 0) {
			if (fragment.isGpsEnabled()) {
				// 取消正在进行的倒计时
				if (fragment.countdownTimer != null) {
					fragment.countdownTimer.cancel();
					fragment.countdownTimer = null;
					fragment.countdownTask = null;
					fragment.countdownSeconds = 10;
					fragment.stopTrackService();
					fragment.updateControlButtons();
					return;
				}
				// Same chooser rules as the start button, but with dialog type 1 and
				// toggleCountdown instead of startTracking.
				if (AppUtils.isLoggedIn(fragment.activity) && fragment.app.getBannerManager().countAll() > 0) {
					if (!fragment.hasActivityId) {
						List list = fragment.app.getBannerManager()
								.listByUserAndType(AppUtils.getUserId(fragment.activity), "");
						if (list != null && list.size() > 0) {
							fragment.showListDialog(list, 1);
						} else {
							fragment.toggleCountdown();
						}
					} else {
						fragment.toggleCountdown();
						fragment.hasActivityId = false;
					}
				} else {
					fragment.toggleCountdown();
				}
			} else {
				fragment.showGpsDialog();
			}
		} else if (fragment.trackState == 2) {
			// 结束轨迹
			fragment.tracking = false;
			// Stopping is only possible from pause; in state 1 this method just refreshes the
			// buttons.
			fragment.trackState = 0;
			// The elapsed timer is cancelled and both references dropped, so the next
			// startTrackTimer builds fresh ones.
			if (fragment.trackTimer != null) {
				fragment.trackTimer.cancel();
			}
			fragment.trackTimer = null;
			fragment.trackTimerTask = null;
			fragment.distanceMeters = 0.0;
			fragment.averageSpeed = 0.0;
			fragment.averagePace = 0L;
			fragment.currentSpeed = 0.0;
			fragment.elapsedOffset = 0L;
			fragment.elevation = 0;
			if (fragment.prefsEditor == null) {
				fragment.prefsEditor = fragment.prefs.edit();
			}
			// Emptying "trackname" makes the next start write a new name in saveTrackName.
			fragment.prefsEditor.putString("trackname", "");
			fragment.prefsEditor.commit();
			fragment.stopTrackService();
			// Both lookups run before stopPoint is inserted below, so neither can return the stop
			// row.
			TrackPointBean lastPoint = fragment.app.getUserManager().findNotStarted();
			TrackPointBean currentTrack = fragment.app.getUserManager().findLastStarted();
			String trackName;
			if (currentTrack != null && currentTrack.getTrackName() != null) {
				trackName = currentTrack.getTrackName();
			} else {
				trackName = null;
			}
			TrackPointBean stopPoint = new TrackPointBean();
			// End time is stored as epoch milliseconds in string form.
			stopPoint.setEndTime(String.valueOf(System.currentTimeMillis()));
			if (trackName != null) {
				stopPoint.setTrackName(trackName);
			}
			fragment.app.getUserManager().insert(stopPoint);
			if (AppUtils.isLoggedIn(fragment.activity) && !TextUtils.isEmpty(fragment.activityId)
					&& !fragment.activityId.equals("not") && !fragment.activityId.equals("null")) {
				ActivityBean currentActivity = fragment.app.getBannerManager().findByActivityAndUser(fragment.activityId,
						AppUtils.getUserId(fragment.activity));
				if (currentActivity != null && !TextUtils.isEmpty(currentActivity.getActivityId())) {
					// isUpPosition 1 marks the activity's track as ended.
					currentActivity.setIsUpPosition(1);
					fragment.app.getBannerManager().update(currentActivity);
					if (ActivityMyParticipateFragment.getInstance() != null) {
						ActivityMyParticipateFragment.getInstance().insertActivity(currentActivity, true, 0);
					}
				}
			}
			// Refresh only while resumed; otherwise onResume redraws later.
			if (fragment.resumed) {
				fragment.updateTrackViews();
			}
			if (currentTrack != null) {
				// The track row takes its sport type from prefs, "1" when missing.
				currentTrack.setSportType(fragment.prefs.getString("trackSportType", "1"));
				// The track is finished properly only when the point from findNotStarted carries
				// the same track name as the current track; otherwise the no-GPS branch runs.
				if (lastPoint != null && lastPoint.getTrackName() != null && trackName != null
						&& trackName.equals(lastPoint.getTrackName())) {
					// End time comes from that point's track time, total time from trackTime and
					// distance from the point.
					currentTrack.setEndTime(lastPoint.getTrackTime());
					currentTrack.setAllTime(String.valueOf(fragment.trackTime));
					currentTrack.setDistance(lastPoint.getDistance());
					fragment.app.getUserManager().update(currentTrack);
					// After a 100 ms pause the last started track is read again, and the detail
					// screen opens for its name with the map shown; any exception is printed and
					// the stop continues.
					try {
						Thread.sleep(100L);
						TrackPointBean latestTrack = fragment.app.getUserManager().findLastStarted();
						if (latestTrack != null) {
							Bundle bundle = new Bundle();
							bundle.putString("trackname", latestTrack.getTrackName());
							bundle.putBoolean("isShowMap", true);
							FragmentNavigator.launchActivity(fragment.activity, MotionRecordsDetailActivity.class, bundle);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
					// The extra save of track time runs on its own thread after the detail screen
					// has been launched.
					new Thread(new TrackTimeSaveTask(fragment)).start();
				} else {
					// 没有GPS轨迹点时提示
					if (fragment.alertDialog == null || !fragment.alertDialog.isShowing()) {
						// Built with only a confirm button and no listener, so the user can only
						// dismiss it.
						fragment.alertDialog = DialogUtils.buildDialog(fragment.activity,
								fragment.activity.getString(R.string.track_record),
								fragment.activity.getString(R.string.alert_track_record_not_gps), true,
								fragment.activity.getString(R.string.confirm), null, null, null).create();
						fragment.alertDialog.show();
					}
					// Without matching points the total time and a distance of 0 are stored; the end
					// time is left unset.
					currentTrack.setAllTime(String.valueOf(fragment.trackTime));
					currentTrack.setDistance(String.valueOf(0.0));
					fragment.app.getUserManager().update(currentTrack);
				}
			}
			// The clock is zeroed and shown as 00:00:00 before the title refresh.
			fragment.trackTime = 0L;
			fragment.secText.setText("00");
			fragment.minText.setText("00");
			fragment.hourText.setText("00");
			// Clears every summary row the trip manager holds, including the ones saveTrackSummary
			// wrote for this track.
			fragment.app.getTripManager().clearAll();
			fragment.activityId = null;
			// Persisting the null id detaches the activity from future tracks; updateTitle then
			// shows the app name.
			fragment.saveActivityId();
			fragment.syncTrackData();
			fragment.resetKeepScreenFlag();
			fragment.updateTitle();
		}
		fragment.updateControlButtons();
	}
	
	// 设置轨迹名称
	private TrackPointBean applyTrackName(TrackPointBean trackPointBean) {
		// 获取轨迹名称(记录名称使用)
		String trackName = prefs.getString("trackname", "");
		// A non-empty name is used as both start time and track name. saveTrackName stores the
		// current millis, so both hold the start instant.
		if (!TextUtils.isEmpty(trackName)) {
			trackPointBean.setStartTime(trackName);
			trackPointBean.setTrackName(trackName);
		} else {
			// 如果轨迹名称为空就保存一份
			saveTrackName();
			// 然后重新取出
			applyTrackName(trackPointBean);
		}
		// The same bean is returned so the caller can chain further setters.
		return trackPointBean;
	}
	
	// 获取Fragment实例
	public static MyTrackFragment getInstance() {
		// May be null before onCreate or after onDestroy; callers must check.
		return instance;
	}
	
	// 活动列表
	private void showListDialog(List list, int type) {
		// The chooser gets this fragment as callback and the type (0 start, 1 countdown) that
		// onStartPauseClick or onStopClick passed; width is 560 scaled design units.
		Dialog dialog = new MyTrackActivityDialog(activity, contentFragment, list, this, type);
		dialog.show();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams params = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		params.width = DensityUtil.scaleToDevice(activity, 560);
		window.setAttributes(params);
	}
	
	// 添加保持屏幕亮屏的Flag
	final void addKeepScreenFlag() {
		// setUserVisibleHint can run before onCreate, so the activity is fetched here and the
		// window is used only when both exist.
		if (activity == null) {
			activity = getActivity();
		}
		if (activity != null && activity.getWindow() != null) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}
	
	// 重置保持屏幕亮屏的Flag
	final void resetKeepScreenFlag() {
		if (activity == null) {
			activity = getActivity();
		}
		// Net effect: FLAG_KEEP_SCREEN_ON always ends up cleared.
		if (activity != null && activity.getWindow() != null) {
			// 先添加再清除FLAG_KEEP_SCREEN_ON
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}
	
	// 判断GPS是否开启(true:开启,false:关闭)
	final boolean isGpsEnabled() {
		// Only the GPS provider counts; network-based location being on still returns false.
		LocationManager locationManager = ((LocationManager) activity.getSystemService(Context.LOCATION_SERVICE));
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			return true;
		} else {
			return false;
		}
	}
	
	// 提示开启GPS
	final void showGpsDialog() {
		// 防止重复弹出dialog
		if (alertDialog == null || !alertDialog.isShowing()) {
			// Yes/No dialog whose button clicks go to a LocationSettingsDialogListener built from
			// this fragment.
			alertDialog = DialogUtils.buildDialog(activity, activity.getString(R.string.alert_system_gps_close),
					activity.getString(R.string.alert_whether_open_gps), true, activity.getString(R.string.yes),
					activity.getString(R.string.no), new LocationSettingsDialogListener(this), null).create();
			alertDialog.show();
		}
	}
	
	/**
	 * Drops only the task reference and leaves the countdown Timer running.
	 */
	static void clearCountdownTask(MyTrackFragment fragment) {
		fragment.countdownTask = null;
	}
	
	// 更新轨迹界面
	final void updateTrackViews() {
		// 设置时、分、秒
		hourText.setText(DateUtil.formatHours(trackTime));
		minText.setText(DateUtil.formatMinutes(trackTime));
		secText.setText(DateUtil.formatSeconds(trackTime));
		
		if (!tracking) {
			// 设置总跑程(单位设置：初始单位为米，除数保留一位小数为公里)
			double distance = distanceMeters / 1000;
			distance = NumberUtil.round(1, distance);
			distanceText.setText(String.valueOf(distance));
			// 设置平均速度
			speedText.setText(String.valueOf(averageSpeed));
			// 设置当前速度
			currentSpeedText.setText(String.valueOf(currentSpeed));
			// 设置平均配速
			averagePaceText.setText(new StringBuilder(String.valueOf(DateUtil.formatHours(averagePace))).append(":")
					.append(DateUtil.formatMinutes(averagePace)).append(":").append((Object) DateUtil.formatSeconds(averagePace))
					.toString());
			// 设置海拔
			eleText.setText(String.valueOf(elevation));
			
			// 设置倒计时
			countdownText.setText(String.valueOf(countdownSeconds));
			
			// 设置控制按钮背景
			updateControlButtons();
			
			// 运动类型和活动id
			sportType = Integer.parseInt(prefs.getString("trackSportType", "1"));
			// Sport type and activity id are reloaded from prefs, overwriting the fields; defaults
			// are "1" and null.
			activityId = prefs.getString("trackActivityId", null);
		}
		
		// 更新运动类型图标
		updateSportTypeView();
		
		// 更新标题
		updateTitle();
		
		// GPS
		if (isGpsEnabled()) {
			// The status text is a fixed literal here rather than a string resource.
			gpsStatusMessage = "已开启";
		} else {
			gpsStatusMessage = "未开启";
		}
		gpsStatusText.setText(gpsStatusMessage);
	}
	
	static void clearCountdownTimer(MyTrackFragment fragment) {
		fragment.countdownTimer = null;
	}
	
	// 轨迹开始-开启定位服务
	final void startTrackService() {
		// 开启定位服务
		Bundle bundle = new Bundle();
		// Start and stop send the same intent and differ only in controlTrack (0 start, 1 stop);
		// both go through startService, so stopping is a command to the service, not stopService.
		Intent intent = new Intent(activity, SitService.class);
		bundle.putBoolean("isTrack", true);
		bundle.putInt("controlTrack", 0);
		intent.putExtras(bundle);
		activity.startService(intent);
	}
	
	// 轨迹暂停或停止-停止定位服务
	final void stopTrackService() {
		// 停止定位服务
		Bundle bundle = new Bundle();
		Intent intent = new Intent(activity, SitService.class);
		bundle.putBoolean("isTrack", true);
		bundle.putInt("controlTrack", 1);
		intent.putExtras(bundle);
		activity.startService(intent);
	}
	
	// 更新标题
	final void updateTitle() {
		// Shows the app name unless a logged-in user has a real activity id whose bean exists
		// locally.
		if (AppUtils.isLoggedIn(activity)) {
			// 如果为空，我的Fragment、活动不设置活动id
			if (TextUtils.isEmpty(activityId)) {
				trackNameText.setText(activity.getString(R.string.app_name));
			} else {
				// 如果错误返回否时，我的Fragment、活动不设置活动id
				if (activityId.equals("not") || activityId.equals("null")) {
					trackNameText.setText(activity.getString(R.string.app_name));
				} else {
					try {
						// 取得userId
						String userId = AppUtils.getUserId(activity);
						// A found activity also overrides sportType with its activityType and
						// persists it. Example: type "3" gives sportType 3 and the track_type_zj
						// icon.
						ActivityBean currentActivity = app.getBannerManager().findByActivityAndUser(activityId, userId);
						if (currentActivity == null) {
							trackNameText.setText(activity.getString(R.string.app_name));
						} else {
							trackNameText.setText(currentActivity.getActivityName());
							// 保存运动类型
							if (!TextUtils.isEmpty(currentActivity.getActivityType())) {
								sportType = Integer.parseInt(currentActivity.getActivityType());
								// 设置运动类型
								updateSportTypeView();
								// 保存记录运动类型
								saveSportType();
							}
						}
					} catch (Exception e) {
						// Any exception in this lookup, such as a non-numeric activity type, falls
						// back to the app name.
						e.printStackTrace();
						trackNameText.setText(activity.getString(R.string.app_name));
					}
				}
			}
		} else {
			trackNameText.setText(activity.getString(R.string.app_name));
		}
	}
	
	// 设置运动类型view
	private void updateSportTypeView() {
		// Types 1, 2, 3, 4 and 99 have their own icon and text; any other value shows type 1's,
		// while sportType itself keeps its value.
		if (sportType == 1) {
			// 设置运动类型
			trackTypeImage.setImageResource(R.drawable.track_type_qc);
			// 设置运动类型文字
			trackTypeText.setText(getString(R.string.activity_type_01));
		} else if (sportType == 2) {
			// 设置运动类型
			trackTypeImage.setImageResource(R.drawable.track_type_tb);
			// 设置运动类型文字
			trackTypeText.setText(getString(R.string.activity_type_02));
		} else if (sportType == 3) {
			// 设置运动类型
			trackTypeImage.setImageResource(R.drawable.track_type_zj);
			// 设置运动类型文字
			trackTypeText.setText(getString(R.string.activity_type_03));
		} else if (sportType == 4) {
			// 设置运动类型
			trackTypeImage.setImageResource(R.drawable.track_type_pb);
			// 设置运动类型文字
			trackTypeText.setText(getString(R.string.activity_type_04));
		} else if (sportType == 99) {
			// 设置运动类型
			trackTypeImage.setImageResource(R.drawable.track_type_qt);
			// 设置运动类型文字
			trackTypeText.setText(getString(R.string.activity_type_99));
		} else {
			// 设置运动类型
			trackTypeImage.setImageResource(R.drawable.track_type_qc);
			// 设置运动类型文字
			trackTypeText.setText(getString(R.string.activity_type_01));
		}
		// The button layout depends on sportType, so it is refreshed after every type change.
		updateControlButtons();
	}
	
	// 更新控制按钮背景
	final void updateControlButtons() {
		// Idle: countdown text visible; the stop/countdown button is hidden only for sport type 1.
		if (trackState == 0) {
			// 设置暂停开始按钮背景
			startPauseButton.setBackgroundResource(R.drawable.track_start_selected);
			// 设置停止开始按钮背景
			stopButton.setBackgroundResource(R.drawable.track_btn_selected);
			// 设置倒计时按钮可见
			countdownText.setVisibility(View.VISIBLE);
			// 设置倒计时按钮文字
			countdownText.setText(String.valueOf(countdownSeconds));
			// 运动类型为1时隐藏停止开始按钮
			if (sportType == 1) {
				// With sport type 1 the countdown cannot be started.
				stopButton.setVisibility(View.GONE);
			} else {
				// 设置停止开始按钮可见
				stopButton.setVisibility(View.VISIBLE);
			}
		} else if (trackState == 1) {
			// 设置暂停开始按钮背景
			startPauseButton.setBackgroundResource(R.drawable.track_pause_selected);
			// 设置停止开始按钮背景
			stopButton.setBackgroundResource(R.drawable.track_stop_selected);
			// 设置倒计时按钮隐藏
			countdownText.setVisibility(View.GONE);
			// 设置停止开始按钮隐藏
			stopButton.setVisibility(View.GONE);
		} else if (trackState == 2) {
			// 设置暂停开始按钮背景
			startPauseButton.setBackgroundResource(R.drawable.track_start_selected);
			// 设置停止开始按钮背景
			stopButton.setBackgroundResource(R.drawable.track_stop_selected);
			// 设置倒计时按钮隐藏
			countdownText.setVisibility(View.GONE);
			// 设置停止开始按钮可见
			stopButton.setVisibility(View.VISIBLE);
		}
	}
	
	// 倒计时
	final void toggleCountdown() {
		// 当初始状态、没有倒计时时
		if (countdownTimer == null && countdownTask == null) {
			// 初始化Timer
			if (countdownTimer == null) {
				// Starts a one-second countdown from 10 and starts the location service at the
				// same time, so location runs during the countdown.
				countdownTimer = new Timer();
			}
			// 初始化Task
			if (countdownTask == null) {
				countdownTask = new TrackCountdownTimerTask(this);
			}
			// 开始生效倒计时Timer
			countdownTimer.schedule(countdownTask, 0, 1000);
			// 定位开启
			startTrackService();
		} else {
			// 释放Timer
			countdownTimer.cancel();
			// The second call cancels: timer and task dropped, seconds back to 10, location
			// stopped.
			countdownTimer = null;
			countdownTask = null;
			// 初始化秒
			countdownSeconds = 10;
			// 定位关闭
			stopTrackService();
		}
	}
	
	// 轨迹开始
	final void startTracking() {
		// 轨迹继续
		trackState = 1;
		// The state goes to 1 before the work below, and the countdown, if any, is torn down.
		tracking = true;
		
		// 倒计时
		countdownSeconds = 10;
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer = null;
		}
		countdownTask = null;
		
		// 轨迹timer开始
		startTrackTimer();
		
		// 开启GPS
		startTrackService();
		
		// 保存轨迹对应的活动id
		saveActivityId();
		
		// 同步轨迹路径数据
		syncTrackData();
		
		// 保存轨迹名称
		saveTrackName();
		
		// 准备轨迹记录
		prepareTrackRecord();
		
		// 写入dataBase
		saveTrackSummary();
		
		// 开启后台线程
		startBackgroundTask();
		
		// 保持屏幕亮屏
		addKeepScreenFlag();
	}
	
	// 开启后台线程
	final void startBackgroundTask() {
		// The runnable gets this fragment and runs off the UI thread.
		Thread thread = new Thread(new TrackStartDelayRunnable(this));
		thread.start();
	}
	
	// 显示全屏的dialog
	final void showFullScreenDialog() {
		// Only after a resumable track was detected; the dialog cannot be cancelled and fills the
		// window without dimming.
		if (resumeTracking) {
			if (fullScreenDialog == null || !fullScreenDialog.isShowing()) {
				fullScreenDialog = new SlidingScreenDialog(activity, sportType);
				fullScreenDialog.setCancelable(false);
				fullScreenDialog.show();
				Window window = fullScreenDialog.getWindow();
				WindowManager.LayoutParams params = window.getAttributes();
				window.setGravity(Gravity.CENTER);
				params.width = WindowManager.LayoutParams.FILL_PARENT;
				params.height = WindowManager.LayoutParams.FILL_PARENT;
				params.dimAmount = 0;
				window.setAttributes(params);
			}
		}
	}
	
	// 保存记录运动类型
	private void saveSportType() {
		// Stored as a string; readers parse it back with Integer.parseInt and default to "1".
		if (prefsEditor == null) {
			prefsEditor = prefs.edit();
		}
		prefsEditor.putString("trackSportType", String.valueOf(sportType));
		prefsEditor.commit();
	}
	
	// 保存轨迹对应的活动id
	final void saveActivityId() {
		if (prefsEditor == null) {
			prefsEditor = prefs.edit();
		}
		// A null activityId removes the key in SharedPreferences, so later reads get their default
		// (null or "").
		prefsEditor.putString("trackActivityId", activityId);
		prefsEditor.commit();
	}
	
	// 保存轨迹名称
	final void saveTrackName() {
		if (prefsEditor == null) {
			prefsEditor = prefs.edit();
		}
		// The track name is the start time in milliseconds; each start overwrites it.
		prefsEditor.putString("trackname", String.valueOf(System.currentTimeMillis()));
		prefsEditor.commit();
	}
	
	// 同步轨迹路径数据
	final void syncTrackData() {
		// Every sync starts a new thread; nothing waits for it.
		new Thread(new TrackPreferenceSaveTask(this)).start();
	}
	
	// 准备轨迹记录
	final void prepareTrackRecord() {
		// 准备轨迹点的数据
		TrackPointBean trackPointBean = applyTrackName(new TrackPointBean());
		// prepareTrackRecord reads name, sport type and activity id from prefs, so startTracking
		// must save them before calling it.
		trackPointBean.setSportType(prefs.getString("trackSportType", "1"));
		trackPointBean.setTrackActivityId(prefs.getString("trackActivityId", ""));
		// This inserted row carries the track name and start time.
		app.getUserManager().insert(trackPointBean);
		
		// 如果已经登陆并且活动id不为空(null,"")
		if (AppUtils.isLoggedIn(activity) && !TextUtils.isEmpty(activityId)
				&& !activityId.equals("not") && !activityId.equals("null")) {
			// 取得userId
			String userId = AppUtils.getUserId(activity);
			ActivityBean currentActivity = app.getBannerManager().findByActivityAndUser(activityId, userId);
			if (currentActivity != null && !TextUtils.isEmpty(currentActivity.getActivityId())) {
				// 插入数据库
				currentActivity.setIsUpPosition(2);
				app.getBannerManager().update(currentActivity);
				
				// 更新数据界面
				if (ActivityMyParticipateFragment.getInstance() != null) {
					ActivityMyParticipateFragment.getInstance().insertActivity(currentActivity, true, 0);
				}
			}
		}
		
		// 如果没有开启就不更新
		if (resumed) {
			updateTrackViews();
		}
	}
	
	// 保存轨迹总的概述
	final void saveTrackSummary() {
		// SportItemBean fields are repurposed: title holds trackTime, type the current millis,
		// subtitle the current track name (null if none).
		SportItemBean sportItemBean = new SportItemBean();
		TrackPointBean currentTrack = app.getUserManager().findLastStarted();
		String trackName = null;
		if (currentTrack != null && !TextUtils.isEmpty(currentTrack.getTrackName())) {
			trackName = currentTrack.getTrackName();
		}
		sportItemBean.setTitle(String.valueOf(trackTime));
		sportItemBean.setType(String.valueOf(System.currentTimeMillis()));
		sportItemBean.setSubtitle(trackName);
		app.getTripManager().insert(sportItemBean);
	}
	
	// 设置活动
	public final void setActivity(String activityId, Fragment fragment) {
		// 如果为空，我的Fragment、活动不设置活动id
		if (TextUtils.isEmpty(activityId) || fragment == null) {
			// An empty id or a null fragment both clear the activity, the back target and the
			// flag.
			this.activityId = null;
			this.lastFragment = null;
			hasActivityId = false;
		} else {
			this.activityId = activityId;
			this.lastFragment = fragment;
			hasActivityId = true;
		}
		
		/* 调整布局 */
		if (hasActivityId) {
			// With the back button shown the title shrinks from 700 to 468 design units to leave
			// room for it.
			backButton.setVisibility(View.VISIBLE);
			AppUtils.setRelativeViewSize(activity, trackNameText, 468, ViewGroup.LayoutParams.MATCH_PARENT);
		} else {
			backButton.setVisibility(View.GONE);
			AppUtils.setRelativeViewSize(activity, trackNameText, 700, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		
		// 如果返回按钮可见，就设置返回按钮的事件监听
		if (backButton.getVisibility() == View.VISIBLE) {
			// A new listener is attached on every call that leaves the button visible.
			backButton.setOnClickListener(new TrackStartClickListener(this));
		}
		
		// 更新标题
		updateTitle();
	}
	
	// 获取返回的活动信息
	@Override
	public final void onResult(Map resultMap) {
		// Only results with no requestName and fragmentName "MyTrackFragment" are handled;
		// activityId tells the sport-type result from the activity-chooser result.
		if (resultMap != null) {
			// 没有活动id时，只更新运动类型
			if (resultMap.get("requestName") == null && resultMap.get("fragmentName") != null
					&& resultMap.get("fragmentName").equals("MyTrackFragment") && resultMap.get("activityId") == null) {
				// 获取运动类型
				if (resultMap.get("activityType") != null) {
					// Sport-type result: activityType is parsed as an int, 1 when absent.
					sportType = Integer.parseInt((String) resultMap.get("activityType"));
				} else {
					sportType = 1;
				}
				// 设置运动类型
				updateSportTypeView();
				// 保存运动类型
				saveSportType();
			} else if (resultMap.get("requestName") == null && resultMap.get("fragmentName") != null
					&& resultMap.get("fragmentName").equals("MyTrackFragment") && resultMap.get("activityId") != null) {
				// Chooser result: "null" or a missing startType clears the id; startType "0"
				// starts now, "1" starts the countdown, any other value does nothing.
				activityId = (String) resultMap.get("activityId");
				// 如果错误返回否时，我的Fragment、活动情况设置none
				if (activityId.equals("null") || TextUtils.isEmpty((String) resultMap.get("startType"))) {
					activityId = null;
				} else {
					// 0:立即开始，1:倒计时开始
					String startType = (String) resultMap.get("startType");
					if (startType.equals("0")) {
						// Example: activityId "42" with startType "1" starts the countdown, and
						// the title then shows activity 42's name if it is stored locally.
						startTracking();
					} else if (startType.equals("1")) {
						toggleCountdown();
					}
				}
				// 刷新活动信息
				updateTitle();
				// 保存活动id
				saveActivityId();
			}
		}
	}
	
	// 按返回键
	public final void handleBack() {
		// 清除活动标记
		hasActivityId = false;
		
		// Double-press exit: presses 1500 ms apart close every activity; 2500 ms apart only show
		// the toast again and restart the window.
		if (backState == 0) {
			long time = System.currentTimeMillis();
			
			if (time - lastBackPressTime < 2000) {
				AppUtils.finishAllActivities(activity);
			} else {
				// 提示再按一次退出程序
				ToastUtil.showToast(activity, activity.getString(R.string.alert_again_according_exit), -2);
				lastBackPressTime = time;
			}
		}
	}
	
	// 从轨迹返回到正确的Fragment
	public final void navigateBack() {
		// Goes back to pager item 0 or 2 depending on which screen attached the activity; anything
		// else falls through to the exit handling.
		if (lastFragment instanceof ActivityMainFragment) {
			((MainFragmentActivity) activity).getViewPager().setCurrentItem(0);
		} else if (lastFragment instanceof ActivityMyParticipateFragment) {
			((MainFragmentActivity) activity).getViewPager().setCurrentItem(2);
		} else {
			handleBack();
		}
	}
	
	// 获取活动(true:已获取活动,false:未获取活动)
	public final boolean hasActivity() {
		return hasActivityId;
	}
	
	// 获取该页面保存的活动id
	public final String getActivityId() {
		return activityId;
	}
	
	// 获取最后选中的Fragment
	public final Fragment getActiveFragment() {
		return lastFragment;
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// activity, app and prefs are set first because the receivers, dialogs and views below all
		// use them.
		super.onCreate(savedInstanceState);
		// 获取Activity
		activity = getActivity();
		// 获取Fragment实例
		contentFragment = this;
		// 获取app
		app = ((SitApplication) activity.getApplication());
		// 获取prefs
		prefs = activity.getSharedPreferences("WEBIKE", Context.MODE_PRIVATE);
		// 设置当前Fragment为全局对象
		instance = this;
		// 是否恢复轨迹(1:恢复,0:没有)
		String trackType = prefs.getString("tracktype", "0");
		// "tracktype" "1" means a track was in progress, so the resume dialog is armed and the
		// screen kept on.
		if (trackType.equals("1")) {
			resumeTracking = true;
			// 保持屏幕亮屏
			addKeepScreenFlag();
		}
		
		// 设置GPS状态监听器
		if (gpsReceiver == null) {
			// Listens for the "com.kh.webike.android.service.gps" broadcast.
			gpsReceiver = new EmptyTrackReceiver(this);
			// 定义一个IntentFilter
			IntentFilter filter = new IntentFilter();
			// 添加需要过滤的action
			filter.addAction("com.kh.webike.android.service.gps");
			// 注册receiver 
			activity.registerReceiver(gpsReceiver, filter);
		}
		
		// 屏幕状态监听
		if (screenReceiver == null) {
			// 实例化ScreenStateReceiver
			screenReceiver = new ScreenStateReceiver(this);
			// 定义一个IntentFilter
			IntentFilter filter = new IntentFilter();
			// 添加屏幕灭掉、点亮、解锁三个类型
			filter.addAction(Intent.ACTION_SCREEN_OFF);	// 灭屏
			// Screen off, on and unlock are all delivered to the same receiver.
			filter.addAction(Intent.ACTION_SCREEN_ON);	// 亮屏
			filter.addAction(Intent.ACTION_USER_PRESENT); // 解锁
			// 注册receiver 
			activity.registerReceiver(screenReceiver, filter);
		}
		
		// 轨迹状态监听
		if (trackReceiver == null) {
			// 实例化TrackExceptionReceiver
			trackReceiver = new TrackExceptionReceiver(this);
			// 定义一个IntentFilter
			IntentFilter filter = new IntentFilter();
			// 添加轨迹状态
			filter.addAction("com.kh.webike.android.service.track");
			// 注册receiver 
			activity.registerReceiver(trackReceiver, filter);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Sizes and margins below are in design units scaled per device by AppUtils.
		rootView = inflater.inflate(R.layout.my_track_fragment_layout, container, false);
		/* 标题布局 */
		headLayout = (RelativeLayout) rootView.findViewById(R.id.headLayout);
		// 设置头部高度
		AppUtils.setViewSize(activity, headLayout, ViewGroup.LayoutParams.MATCH_PARENT, 100);
		// 返回按钮
		backButton = (ImageButton) rootView.findViewById(R.id.topLeftBtn);
		// The back button and title width match hasActivityId, using the same 468 and 700 widths
		// as setActivity.
		AppUtils.setRelativeViewSize(activity, backButton, 126, 64);
		// 标题名称
		trackNameText = (TextView) rootView.findViewById(R.id.trackNameTv);
		/* 调整布局 */
		if (!hasActivityId) {
			backButton.setVisibility(View.GONE);
			AppUtils.setRelativeViewSize(activity, trackNameText, 700, ViewGroup.LayoutParams.MATCH_PARENT);
		} else {
			backButton.setVisibility(View.VISIBLE);
			AppUtils.setRelativeViewSize(activity, trackNameText, 468, ViewGroup.LayoutParams.MATCH_PARENT);
		}
		
		/* 顶部布局 */
		topLayout = (LinearLayout) rootView.findViewById(R.id.topLayout);
		// 设置布局高度
		AppUtils.setViewSize(activity, topLayout, ViewGroup.LayoutParams.MATCH_PARENT, 254);
		// 时
		hourText = (TextView) rootView.findViewById(R.id.hourTv);
		hourLayout = (RelativeLayout) rootView.findViewById(R.id.hourLayout);
		// Each time field gets a margin of -20; the -1 arguments are passed through to AppUtils as
		// they stand.
		AppUtils.setViewMargins(activity, hourLayout, -20, -1, -1);
		// 分
		minText = (TextView) rootView.findViewById(R.id.minTv);
		minLayout = (RelativeLayout) rootView.findViewById(R.id.minLayout);
		AppUtils.setViewMargins(activity, minLayout, -20, -1, -1);
		// 秒
		secText = (TextView) rootView.findViewById(R.id.secTv);
		secLayout = (RelativeLayout) rootView.findViewById(R.id.secLayout);
		AppUtils.setViewMargins(activity, secLayout, -20, -1, -1);
		
		/* 跑程和速度布局 */
		distanceAndSpeedLayout = (RelativeLayout) rootView.findViewById(R.id.distanceAndSpeedLayout);
		// 设置布局高度
		AppUtils.setViewSize(activity, distanceAndSpeedLayout, ViewGroup.LayoutParams.MATCH_PARENT, 164);
		// 跑程
		distanceText = (TextView) rootView.findViewById(R.id.distanceTv);
		// 速度
		speedText = (TextView) rootView.findViewById(R.id.speedTv);
		
		/* 速度和海拔布局 */
		currentSpeedAndEleLayout = (RelativeLayout) rootView.findViewById(R.id.currentSpeedAndEleLayout);
		// 设置布局高度
		AppUtils.setViewSize(activity, currentSpeedAndEleLayout, ViewGroup.LayoutParams.MATCH_PARENT, 164);
		
		// 时速布局
		currentSpeedLayout = (RelativeLayout) rootView.findViewById(R.id.currentSpeedLayout);
		// 设置布局宽度
		AppUtils.setRelativeViewSize(activity, currentSpeedLayout, 240, ViewGroup.LayoutParams.MATCH_PARENT);
		// 当前速度
		currentSpeedText = (TextView) rootView.findViewById(R.id.currentSpeedTv);
		// 平均配速
		averagePaceText = (TextView) rootView.findViewById(R.id.averagePaceTv);
		// 高度
		eleText = (TextView) rootView.findViewById(R.id.eleTv);
		// 时速图标
		currentSpeedIcon = (ImageView) rootView.findViewById(R.id.currentSpeedIcon);
		// 设置图标大小
		AppUtils.setViewSize(activity, currentSpeedIcon, 44, 44);
		// 平均配速图标
		averagePaceIcon = (ImageView) rootView.findViewById(R.id.averagePaceIcon);
		// 设置图标大小
		AppUtils.setViewSize(activity, averagePaceIcon, 44, 44);
		
		/* 底部布局 */
		// 开始/暂停按钮
		startPauseButton = (ImageButton) rootView.findViewById(R.id.trackBtnControl01);
		// 设置大小
		AppUtils.setRelativeViewSize(activity, startPauseButton, 262, 262);
		// 设置margin
		AppUtils.setRelativeViewMargins(activity, startPauseButton, -1, -1, 36, -1);
		// 停止按钮
		stopButton = (LinearLayout) rootView.findViewById(R.id.trackBtnControl02);
		// 设置大小
		AppUtils.setRelativeViewSize(activity, stopButton, 148, 148);
		// 设置margin
		AppUtils.setRelativeViewMargins(activity, stopButton, -1, -1, -54, -1);
		// 倒计时文字
		countdownText = (TextView) rootView.findViewById(R.id.trackBtnControl02Tv);
		
		// 运动类型按钮
		trackTypeLayout = (RelativeLayout) rootView.findViewById(R.id.trackTypeLayout);
		// 设置大小
		AppUtils.setRelativeViewSize(activity, trackTypeLayout, 280, 164);
		// 分隔线
		trackTypeLine = (View) rootView.findViewById(R.id.trackTypeLine);
		// This overload takes no activity, so 280 by 1 is passed to AppUtils as given.
		AppUtils.setRelativeViewSize(trackTypeLine, 280, 1);
		// 运动类型图标
		trackTypeImage = (ImageView) rootView.findViewById(R.id.trackTypeImage);
		// 设置大小
		AppUtils.setRelativeViewSize(activity, trackTypeImage, 78, 78);
		// 设置margin
		AppUtils.setRelativeViewMargins(activity, trackTypeImage, -1, -1, 30, -1);
		// GPS状态图标
		gpsStatusImage = (ImageView) rootView.findViewById(R.id.gpsStatusImage);
		// 设置大小
		AppUtils.setRelativeViewSize(activity, gpsStatusImage, 72, 30);
		// 设置margin
		AppUtils.setRelativeViewMargins(activity, gpsStatusImage, -1, -1, 30, -1);
		// 运动类型标识文字
		trackTypeText = (TextView) rootView.findViewById(R.id.trackTypeTv);
		// 设置margin
		AppUtils.setRelativeViewMargins(activity, trackTypeText, -1, -1, 50, -1);
		// GPS状态文字
		gpsStatusText = (TextView) rootView.findViewById(R.id.gpsStatusTv);
		// 设置margin
		AppUtils.setRelativeViewMargins(activity, gpsStatusText, -1, -1, 50, -1);
		// 运动类型更改按钮
		trackChangeImage = (ImageView) rootView.findViewById(R.id.trackTypeImgBtn);
		// 设置大小
		AppUtils.setRelativeViewSize(activity, trackChangeImage, 30, 30);
		// 设置margin 
		AppUtils.setRelativeViewMargins(activity, trackChangeImage, -1, 15, -1, 15);
		
		// GPS布局
		gpsStatusLayout = (RelativeLayout) rootView.findViewById(R.id.gpsStatusLayout);
		// 设置大小
		AppUtils.setRelativeViewSize(activity, gpsStatusLayout, 280, 164);
		
		// 切换tab按钮
		trackChangeButton = (ImageButton) rootView.findViewById(R.id.trackChangeBtn);
		// 设置大小
		AppUtils.setRelativeViewSize(activity, trackChangeButton, 84, 176);
		
		// 分隔线
		dividerLine1 = (View) rootView.findViewById(R.id.dividerLine01);
		// Horizontal dividers 1, 2 and 3 are hidden; only the vertical lines stay.
		AppUtils.hideView(dividerLine1);
		// 跑程、速度分隔线
		distanceAndSpeedLine = (View) rootView.findViewById(R.id.distanceAndSpeedLine);
		AppUtils.setRelativeViewSize(distanceAndSpeedLine, 1, ViewGroup.LayoutParams.MATCH_PARENT);
		// 分隔线
		dividerLine2 = (View) rootView.findViewById(R.id.dividerLine02);
		AppUtils.hideView(dividerLine2);
		// 左侧竖分隔线
		leftVerticalLine = (View) rootView.findViewById(R.id.leftVerticalLine);
		AppUtils.setRelativeViewSize(leftVerticalLine, 1, ViewGroup.LayoutParams.MATCH_PARENT);
		// 右侧竖分隔线
		rightVerticalLine = (View) rootView.findViewById(R.id.rightVerticalLine);
		AppUtils.setRelativeViewSize(rightVerticalLine, 1, ViewGroup.LayoutParams.MATCH_PARENT);
		// 分隔线
		dividerLine3 = (View) rootView.findViewById(R.id.dividerLine03);
		AppUtils.hideView(dividerLine3);
		
		// 切换界面
		trackChangeButton.setOnClickListener(new TrackStopClickListener(this));
		
		// 点击运动类型
		trackTypeLayout.setOnClickListener(new TrackActionClickListener(this));
		
		// 开始/暂停按钮
		startPauseButton.setOnClickListener(new TrackSaveClickListener(this));
		// 停止按钮
		stopButton.setOnClickListener(new TrackDiscardClickListener(this));
		
		// Runs last because it reads every view bound above.
		updateTrackViews();
		
		return rootView;
	}
	
	@Override
	public void onDestroy() {
		// Cleared first so no other screen reaches this fragment during teardown.
		instance = null;
		
		// 释放轨迹计时Timer
		if (trackTimer != null) {
			trackTimer.cancel();
			trackTimer = null;
		}
		if (trackTimerTask != null) {
			trackTimerTask = null;
		}
		
		// 解除receiver
		// 取消gps状态的监听
		if (gpsReceiver != null) {
			// Receivers are unregistered from the same activity they were registered on in
			// onCreate.
			activity.unregisterReceiver(gpsReceiver);
			gpsReceiver = null;
		}
		
		// 屏幕状态监听解除
		if (screenReceiver != null) {
			activity.unregisterReceiver(screenReceiver);
			screenReceiver = null;
		}
		
		// 轨迹状态监听解除
		if (trackReceiver != null) {
			activity.unregisterReceiver(trackReceiver);
			trackReceiver = null;
		}
		
		// 重置保持亮屏
		resetKeepScreenFlag();
		
		// The keep-screen flag is cleared before the superclass teardown.
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		// 设置忽略不更新
		resumed = false;
		
		// 如果gps开启警示对话框
		if (alertDialog != null && alertDialog.isShowing()) {
			// The dialog is dismissed and dropped, since it belongs to the window being left.
			alertDialog.dismiss();
			alertDialog = null;
		}
		
		// 释放Timer
		if (trackTimer != null) {
			// Leaving the screen stops the elapsed-time tick; startTrackTimer recreates timer and
			// task when called again.
			trackTimer.cancel();
			trackTimer = null;
		}
		if (trackTimerTask != null) {
			trackTimerTask = null;
		}
		
		// 如果是记录轨迹中
		String trackType = prefs.getString("tracktype", "0");
		// While a track is recorded its summary is saved, and resume is armed unless the user is
		// only opening the map screen.
		if (trackType.equals("1")) {
			// 轨迹对象保存到数据库
			saveTrackSummary();
			// 不是离开该界面时才恢复
			if (!leavingForActivity) {
				// 恢复轨迹进入
				resumeTracking = true;
			}
		}
		
		if (leavingForActivity) {
			// The flag covers one trip away only.
			leavingForActivity = false;
		}
		
		// 重置保持屏幕状态
		resetKeepScreenFlag();
		
		// 恢复以前状态
		hasActivityId = false;
		
		super.onPause();
	}
	
	@Override
	public void onResume() {
		// Loads preferences on a background thread while the views below are refreshed at once
		// from the current fields.
		super.onResume();
		
		if (activity == null) {
			activity = getActivity();
		}
		
		// 恢复
		resumed = true;
		
		// 更新数据，再更新UI
		new Thread(new TrackPreferenceLoader(this)).start();
		
		if (activity instanceof MainFragmentActivity) {
			// This screen is treated as pager item 1; the resume dialog opens only when it is the
			// current tab and a track is still recorded.
			if (((MainFragmentActivity) activity).getViewPager().getCurrentItem() == 1 && resumeTracking) {
				if (prefs.getString("tracktype", "0").equals("1")) {
					showFullScreenDialog();
				}
			}
			
			// 保持屏幕亮屏
			if (((MainFragmentActivity) activity).getViewPager().getCurrentItem() == 1 && !keepScreenOn) {
				addKeepScreenFlag();
			}
			
			// The tab bar is shown only at the root state (backState 0) on this tab.
			if (((MainFragmentActivity) activity).getViewPager().getCurrentItem() == 1 && backState == 0) {
				AppUtils.showTabBar(activity);
			}
		}
		
		updateTrackViews();
	}
	
	// 显示Fragment
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		
		// Becoming visible refreshes the views if they exist, prompts for GPS, offers resume and
		// keeps the screen on.
		if (isVisibleToUser) {
			// view被创建的时才调用
			if (rootView != null) {
				updateTrackViews();
			}
			
			// GPS
			if (!isGpsEnabled()) {
				// 提示开启GPS
				showGpsDialog();
			}
			
			// 恢复轨迹记录
			if (prefs.getString("tracktype", "0").equals("1")) {
				if (resumeTracking) {
					showFullScreenDialog();
				}
			}
			
			// 保持屏幕亮屏
			addKeepScreenFlag();
		} else {
			// 清除活动标记
			hasActivityId = false;
			
			// 不恢复轨迹记录
			resumeTracking = false;
			
			// 重置保持屏幕亮屏
			resetKeepScreenFlag();
		}
	}
	
}
