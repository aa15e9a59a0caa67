/*
 * Static helpers that keep the login session, incoming ride messages, notifications, view layout
 * and background services in step, all reaching shared state through the SitApplication object and
 * the "WEBIKE" shared preferences. A received message flows from fetchActivityInfo, which
 * refreshes the stored ActivityBean for the ride, into saveReceivedMessage, which fetches the body
 * and sender details (via fetchUserInfo), writes media under files/message and files/user, stores
 * the message, bumps the ride's count and sort, and broadcasts an action. The user id, email and
 * token getters fall back to the route manager's stored login and cache the result back into the
 * application. Layout helpers cast the view's existing params to LinearLayout or RelativeLayout
 * params, so the view must sit in that parent type. Preference timestamps (resumeTime,
 * frontBehindTimeDifference, frontBehindTime) feed the front/background report alarm.
 */
package com.kh.webike.android.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.RingtoneManager;
import android.os.Build;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.kh.webike.android.R;
import com.kh.webike.android.SitApplication;
import com.kh.webike.android.activity.ActivityMyTrackMapV2Activity;
import com.kh.webike.android.activity.ActivityUserPositionActivity;
import com.kh.webike.android.activity.BootScreenActivity;
import com.kh.webike.android.activity.MainFragmentActivity;
import com.kh.webike.android.activity.MessageActivity;
import com.kh.webike.android.activity.PhotoViewerActivity;
import com.kh.webike.android.bean.ActivityBean;
import com.kh.webike.android.bean.ChannelMessageBean;
import com.kh.webike.android.bean.ChannelUserBean;
import com.kh.webike.android.bean.CurrentUserBean;
import com.kh.webike.android.bean.SimpleItemBean;
import com.kh.webike.android.database.ChannelDao;
import com.kh.webike.android.database.CurrentStateDao;
import com.kh.webike.android.database.MapTypeDao;
import com.kh.webike.android.fragment.ActivityMyParticipateFragment;
import com.kh.webike.android.fragment.ChannelMain2Fragment;
import com.kh.webike.android.fragment.ConfigurationMainFragment;
import com.kh.webike.android.message.MessageApi;
import com.kh.webike.android.service.AlarmService;
import com.kh.webike.android.service.HeartBeatConnectionService;
import com.kh.webike.android.service.SendFrontBehindServer;
import com.kh.webike.android.service.SitService;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public final class AppUtils {

	/**
	 * Formatted "yyyy-MM-dd HH:mm:ss" time of the last position upload, shared by every caller of
	 * sendLocationReport; it starts null, so the first report after the process starts is always
	 * sent, and it is held only in memory.
	 */
	private static String lastSendTime = null;

	/**
	 * 未读消息数
	 * @param activityId 为"0"时统计当前用户所有活动
	 * @param context
	 * @param channelDao
	 * @return 未读消息数
	 */
	public static int countUnreadMessages(String activityId, Context context,
			ChannelDao channelDao) {
		// With "0" it sums the unread counts of every channel id the current user has joined; for
		// example, two channels with 3 and 2 unread give 5. An empty or null list leaves 0.
		// activityId must not be null because equals is called on it.
		int result = 0;
		if (activityId.equals("0")) {
			List<String> list = channelDao.findJoinedChannelIds(AppUtils.getUserId(context));

			if (list != null && list.size() > 0) {
				for (String tempActivityId : list) {
					result += ((SitApplication) context.getApplicationContext())
							.getMessageManager().getUnreadCount(tempActivityId);
				}
			}
		} else {
			result = ((SitApplication) context.getApplicationContext()).getMessageManager()
					.getUnreadCount(activityId);
		}
		return result;
	}

	/**
	 * 把前后台发送间隔设置成24小时
	 * 
	 * @param activity
	 */
	public static void resetFrontBehindTime(Activity activity) {
		// The value is in seconds (86400); scheduleFrontBehindReport multiplies it by 1000, so the
		// next report alarm fires 24 hours after the moment it is scheduled.
		long oneDay = 60 * 60 * 24;
		SharedPreferences sharedPreferences = activity
				.getSharedPreferences("WEBIKE",
						Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPreferences.edit();
		editor.putLong("frontBehindTime", oneDay);
		editor.commit();
	}

	/**
	 * Empties the image cache table (imgcachedb).
	 */
	public static void clearImageCache(Context context) {
		((SitApplication) context.getApplicationContext()).getSettingsManager().clear();
	}

	/**
	 * Deletes the app's cache directory; getCacheDir makes it again when next asked.
	 */
	public static void clearDataCache(Context context) {
		FileUtils.deleteRecursively(context.getCacheDir());
	}

	/**
	 * Deletes the downloaded files (image, user, comment and activitytrack folders), on the calling
	 * thread.
	 */
	public static void clearFileCache(Context context) {
		new CacheCleaner(context).run();
	}

	/**
	 * 后台同步数据
	 * 
	 * @param context
	 */
	public static void syncInBackground(final Context context) {
		// Runs the same CacheCleaner as clearFileCache, but on a new thread, so this returns
		// before the folders are deleted; clearSession relies on this so logout does not wait on
		// file deletion.
		new Thread(new CacheCleaner(context)).start();
	}

	/**
	 * 清除当前登入状态
	 * 
	 * @param context
	 */
	public static void clearSession(Context context, Fragment fragment) {
		// Order matters: the stored user row is looked up by the current id and marked logged out
		// before the in-memory id, email and token are blanked, because the lookup keys on that
		// id.
		SitApplication application = (SitApplication) context
				.getApplicationContext();
		if (application.getRouteManager().countByUserId(
				AppUtils.getUserId(context)) > 0) {
			CurrentUserBean tempCurrentUserBean = application.getRouteManager().getLatestUserByUserId(
					AppUtils.getUserId(context));
			tempCurrentUserBean.setIsLogin(0);
			application.getRouteManager().updateUser(tempCurrentUserBean);
		}
		application.setUserId("");
		application.setUserEmail("");
		application.setUserToken("");
		((SitApplication) context.getApplicationContext()).clearPendingImagePath();

		// 重置数据库中的当前状态
		CurrentStateDao currentStateDao = new CurrentStateDao(context);
		// Leaves the current-state table with exactly one row whose name is null: more than one
		// row is wiped and replaced, a single row is updated in place, and an empty table gets a
		// new row.
		if (currentStateDao.count() > 0) {
			if (currentStateDao.count() != 1) {
				currentStateDao.deleteAll();
				SimpleItemBean simpleItemBean = new SimpleItemBean();
				simpleItemBean.setName(null);
				currentStateDao.insert(simpleItemBean);
			} else {
				SimpleItemBean simpleItemBean = currentStateDao.getLatest();
				simpleItemBean.setName(null);
				currentStateDao.update(simpleItemBean);
			}
		} else {
			SimpleItemBean simpleItemBean = new SimpleItemBean();
			simpleItemBean.setName(null);
			currentStateDao.insert(simpleItemBean);
		}
		currentStateDao.close();
		// Drops the cached ride, message, user and location data held by the application managers,
		// so nothing from the old account stays visible.
		application.clearRefreshPending();
		application.getBannerManager().deleteAll();
		application.getMessageManager().deleteAll();
		application.getUserManager().deleteAll();
		application.getLocationManager().clear();

		// File caches are removed on a background thread, while the alarm and heartbeat services
		// are stopped at once.
		AppUtils.syncInBackground(context);
		AppUtils.stopAlarmService(context);
		AppUtils.stopHeartBeat(context);

		// The UI refresh runs only when the caller is the settings fragment; the two list
		// fragments are reached through their static instances and skipped when none exists.
		if (fragment instanceof ConfigurationMainFragment) {
			((ConfigurationMainFragment) fragment).refreshUserInfo();
			if (ActivityMyParticipateFragment.getInstance() != null) {
				ActivityMyParticipateFragment.getInstance().insertActivity(null, false, -1);
			}
			if (ChannelMain2Fragment.getInstance() != null) {
				ChannelMain2Fragment.getInstance().addOrUpdateActivity(null, false, -1);
			}
		}
	}

	/**
	 * 设置View的长度
	 * 
	 * @param context
	 * @param view
	 * @param width
	 *            大于0时生效
	 * @param height
	 *            大于0时生效
	 */
	public static void setViewSize(Context context, View view, int width,
			int height) {
		// Requires LinearLayout params, or the cast throws ClassCastException. Sizes are scaled by
		// DensityUtil.scaleToDevice; 0 or a negative value leaves that side as it was, so
		// MATCH_PARENT or WRAP_CONTENT cannot be set through this method.
		LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) view.getLayoutParams();
		if (width > 0)
			para.width = DensityUtil.scaleToDevice(context, width);
		if (height > 0)
			para.height = DensityUtil.scaleToDevice(context, height);
		// Setting the params again is what makes the view request a new layout with the changed
		// values.
		view.setLayoutParams(para);
	}

	/**
	 * 设置View的外边距
	 * 
	 * @param context
	 * @param view
	 * @param top
	 *            等于-1时不执行
	 * @param bottom
	 *            等于-1时不执行
	 * @param right
	 *            等于-1时不执行
	 */
	public static void setViewMargins(Context context, View view, int top,
			int bottom, int right) {
		// Only -1 skips a side; 0 or any other negative value is still scaled and applied. The
		// left margin cannot be set here.
		LinearLayout.LayoutParams para = (LinearLayout.LayoutParams) view.getLayoutParams();
		if (top != -1)
			para.topMargin = DensityUtil.scaleToDevice(context, top);
		if (bottom != -1)
			para.bottomMargin = DensityUtil.scaleToDevice(context, bottom);
		if (right != -1)
			para.rightMargin = DensityUtil.scaleToDevice(context, right);
		view.setLayoutParams(para);
	}

	/**
	 * 设置View的相对外边距
	 * 
	 * @param context
	 * @param view
	 * @param top
	 *            等于-1时不执行
	 * @param bottom
	 *            等于-1时不执行
	 * @param left
	 *            等于-1时不执行
	 * @param right
	 *            等于-1时不执行
	 */
	public static void setRelativeViewMargins(Context context, View view,
			int top, int bottom, int left, int right) {
		RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) view
				.getLayoutParams();
		// With alignWithParent, a rule whose anchor view is missing falls back to the parent's
		// edge instead.
		para.alignWithParent = true;
		if (top != -1)
			para.topMargin = DensityUtil.scaleToDevice(context, top);
		if (bottom != -1)
			para.bottomMargin = DensityUtil.scaleToDevice(context, bottom);
		if (left != -1) {
			para.leftMargin = DensityUtil.scaleToDevice(context, left);
		}
		if (right != -1) {
			para.rightMargin = DensityUtil.scaleToDevice(context, right);
		}
		view.setLayoutParams(para);
	}

	/**
	 * 异步处理离线消息
	 */
	public static void fetchActivityInfoAsync(final Context context,
			final ChannelMessageBean channelMessageBean, final int msgType) {
		// Each call starts its own thread with no pooling, so the order in which several messages
		// are handled is not fixed.
		new Thread(new ChannelEventTask(channelMessageBean, context, msgType))
				.start();
	}

	/**
	 * 接受到文字、图片、语音信息的处理
	 * 
	 * @param context
	 * @param channelMessageBean
	 * @param msgType
	 */
	public static void syncChannelMessageAsync(final Context context,
			final ChannelMessageBean channelMessageBean, final String msgType) {
		// Same threading as fetchActivityInfoAsync, but msgType arrives here as a String.
		new Thread(new ChannelNotifyTask(context, channelMessageBean, msgType)).start();
	}

	/**
	 * 从服务端获取活动信息并保存到数据库，saveMessage为true时再保存该消息
	 */
	static void fetchActivityInfo(Context context,
			ChannelMessageBean channelMessageBean, String msgType,
			boolean saveMessage) {
		try {
			ActivityBean activityBean = null;
			// The request returns a map of response fields; every field below is read from it as
			// text.
			Map<String, Object> requestMap = MessageApi.buildActivityInfo(context,
					String.valueOf(channelMessageBean.getActivityId()), "0", 30000);

			String result;

			if (requestMap != null) {
				result = String.valueOf(requestMap.get("result"));
			} else {
				result = null;
			}

			// String.valueOf on a missing "result" gives the text "null", which is not "1", so a
			// missing or failed response stores nothing.
			if (!TextUtils.isEmpty(result) && "1".equals(result)) {
				// The existing row for this ride and user is reused, so any field the response
				// lacks or leaves empty keeps its stored value; a new bean is made only when no
				// row exists or no user is logged in.
				if (requestMap.get("activityid") != null
						&& !TextUtils.isEmpty(String.valueOf(requestMap.get("activityid")))
						&& !TextUtils.isEmpty(AppUtils.getUserId(context))) {
					activityBean = ((SitApplication) context.getApplicationContext())
							.getBannerManager().findByActivityAndUser(
									String.valueOf(requestMap.get("activityid")),
									AppUtils.getUserId(context));
				}
				if (activityBean == null) {
					activityBean = new ActivityBean();
				}
				// The activity id always comes from the message, not the response, so the row
				// stays keyed to the ride the message belongs to.
				activityBean.setActivityId(String.valueOf(channelMessageBean.getActivityId()));
				if (requestMap.get("region") != null
						&& !TextUtils.isEmpty(String.valueOf(requestMap.get("region")))) {
					activityBean.setRegion(String.valueOf(requestMap.get("region")));
				}
				if (requestMap.get("channelname") != null
						&& !TextUtils.isEmpty(String.valueOf(requestMap.get("channelname")))) {
					activityBean.setChannelName(String.valueOf(requestMap.get("channelname")));
				}
				if (requestMap.get("activityname") != null
						&& !TextUtils.isEmpty(String.valueOf(requestMap.get("activityname")))) {
					activityBean.setActivityName(String.valueOf(requestMap.get("activityname")));
				}
				if (requestMap.get("groupname") != null
						&& !TextUtils.isEmpty(String.valueOf(requestMap.get("groupname")))) {
					activityBean.setGroupName(String.valueOf(requestMap.get("groupname")));
				}
				if (requestMap.get("popentime") != null
						&& !TextUtils.isEmpty(String.valueOf(requestMap.get("popentime")))) {
					activityBean.setPopenTime(String.valueOf(requestMap.get("popentime")));
				}
				if (requestMap.get("allowaudiencemsg") != null
						&& !TextUtils.isEmpty(String.valueOf(requestMap.get("allowaudiencemsg")))) {
					String.valueOf(requestMap.get("allowaudiencemsg"));
					activityBean.resetReserved();
				}
				if (requestMap.get("channelid") != null
						&& !TextUtils.isEmpty(String.valueOf(requestMap.get("channelid")))) {
					activityBean.setChannelId(String.valueOf(requestMap.get("channelid")));
				}
				if (requestMap.get("showtrack") != null
						&& !TextUtils.isEmpty(String.valueOf(requestMap.get("showtrack")))) {
					activityBean.setShowTrack(String.valueOf(requestMap.get("showtrack")));
				}
				if (requestMap.get("edittime") != null
						&& !TextUtils.isEmpty(String.valueOf(requestMap.get("edittime")))) {
					activityBean.setEditTime(String.valueOf(requestMap.get("edittime")));
				}
				if (requestMap.get("activitytype") != null
						&& !TextUtils.isEmpty(String.valueOf(requestMap.get("activitytype")))) {
					activityBean.setActivityType(String.valueOf(requestMap.get("activitytype")));
				}
				if (requestMap.get("plantracktype") != null
						&& !TextUtils.isEmpty(String.valueOf(requestMap.get("plantracktype")))) {
					activityBean.setPlanTrackType(String.valueOf(requestMap.get("plantracktype")));
				}
				if (requestMap.get("onlineaudiences") != null
						&& !TextUtils.isEmpty(String.valueOf(requestMap.get("onlineaudiences")))) {
					activityBean.setOnlineAudiences(String.valueOf(requestMap.get("onlineaudiences")));
				}
				if (requestMap.get("channel2usertime") != null
						&& !TextUtils.isEmpty(String.valueOf(requestMap.get("channel2usertime")))) {
					activityBean.setChannelToUserTime(String.valueOf(requestMap.get("channel2usertime")));
				}
				if (requestMap.get("jointype") != null
						&& !TextUtils.isEmpty(String.valueOf(requestMap.get("jointype")))) {
					activityBean.setJoinType(String.valueOf(requestMap.get("jointype")));
				}
				if (requestMap.get("onlineusers") != null
						&& !TextUtils.isEmpty(String.valueOf(requestMap.get("onlineusers")))) {
					activityBean.setOnlineUsers(String.valueOf(requestMap.get("onlineusers")));
				}
				if (requestMap.get("participantlimit") != null
						&& !TextUtils.isEmpty(String.valueOf(requestMap.get("participantlimit")))) {
					activityBean.setParticipantLimit(String.valueOf(requestMap.get("participantlimit")));
				}
				if (requestMap.get("status") != null
						&& !TextUtils.isEmpty(String.valueOf(requestMap.get("status")))) {
					activityBean.setStatus(String.valueOf(requestMap.get("status")));
				}
				if (requestMap.get("pclosetime") != null
						&& !TextUtils.isEmpty(String.valueOf(requestMap.get("pclosetime")))) {
					activityBean.setPcloseTime(String.valueOf(requestMap.get("pclosetime")));
				}
				if (requestMap.get("owneruppos") != null
						&& !TextUtils.isEmpty(String.valueOf(requestMap.get("owneruppos")))) {
					activityBean.setOwnerUpPos(String.valueOf(requestMap.get("owneruppos")));
				}
				if (requestMap.get("activitydesc") != null
						&& !TextUtils.isEmpty(String.valueOf(requestMap.get("activitydesc")))) {
					activityBean.setActivityDesc(String.valueOf(requestMap.get("activitydesc")));
				}
				if (requestMap.get("destination") != null
						&& !TextUtils.isEmpty(String.valueOf(requestMap.get("destination")))) {
					activityBean.setDestination(String.valueOf(requestMap.get("destination")));
				}
				if (requestMap.get("startingpoint") != null
						&& !TextUtils.isEmpty(String.valueOf(requestMap.get("startingpoint")))) {
					activityBean.setStartingPoint(String.valueOf(requestMap.get("startingpoint")));
				}
				if (requestMap.get("channel2username") != null
						&& !TextUtils.isEmpty(String.valueOf(requestMap.get("channel2username")))) {
					activityBean.setChannelToUserName(String.valueOf(requestMap.get("channel2username")));
				}
				if (requestMap.get("plan") != null
						&& !TextUtils.isEmpty(String.valueOf(requestMap.get("plan")))) {
					activityBean.setPlan(String.valueOf(requestMap.get("plan")));
				}
				// localType is "1" when the current user is the ride's channel2user and "2"
				// otherwise. It is changed only when channel2user is present, so otherwise the
				// stored value stays.
				if (requestMap.get("channel2user") != null
						&& !TextUtils.isEmpty(String.valueOf(requestMap.get("channel2user")))) {
					activityBean.setChannelToUser(String.valueOf(requestMap.get("channel2user")));
					// 当前用户是否为活动创建者
					if (AppUtils.getUserId(context).equals(String.valueOf(requestMap.get("channel2user")))) {
						activityBean.setLocalType("1");
					} else {
						activityBean.setLocalType("2");
					}
				}
				if (requestMap.get("allowsearch") != null
						&& !TextUtils.isEmpty(String.valueOf(requestMap.get("allowsearch")))) {
					activityBean.setAllowSearch(String.valueOf(requestMap.get("allowsearch")));
				}
				if (requestMap.get("audiencepassword") != null
						&& !TextUtils.isEmpty(String.valueOf(requestMap.get("audiencepassword")))) {
					activityBean.setAudiencePassword(String.valueOf(requestMap.get("audiencepassword")));
				}
				if (requestMap.get("maxaudiences") != null
						&& !TextUtils.isEmpty(String.valueOf(requestMap.get("maxaudiences")))) {
					activityBean.setMaxAudiences(String.valueOf(requestMap.get("maxaudiences")));
				}
				if (requestMap.get("clubid") != null
						&& !TextUtils.isEmpty(String.valueOf(requestMap.get("clubid")))) {
					activityBean.setClubId(String.valueOf(requestMap.get("clubid")));
				}
				if (requestMap.get("watchprotect") != null
						&& !TextUtils.isEmpty(String.valueOf(requestMap.get("watchprotect")))) {
					// A non-numeric watchprotect throws NumberFormatException, which the outer
					// catch takes, so neither the ride nor the message is saved.
					activityBean.setWatchProtect(Integer.parseInt(String.valueOf(requestMap.get("watchprotect"))));
				}
				activityBean.setLocalUserId(AppUtils.getUserId(context));
				// Takes the current top sort value unchanged; saveReceivedMessage later sets it to
				// top + 1 when a message is stored.
				activityBean.setSort(((SitApplication) context.getApplicationContext())
						.getBannerManager().getTopSort(AppUtils.getUserId(context)));
				// Checking existence first keeps a single row per ride and user, updating rather
				// than inserting a duplicate.
				if (((SitApplication) context.getApplicationContext()).getBannerManager()
						.exists(activityBean.getActivityId(), AppUtils.getUserId(context))) {
					((SitApplication) context.getApplicationContext()).getBannerManager()
							.update(activityBean);
				} else {
					((SitApplication) context.getApplicationContext()).getBannerManager()
							.insert(activityBean);
				}
				// The message is saved only after the ride row exists, so saveReceivedMessage can
				// find the row and raise its message count.
				if (saveMessage) {
					saveReceivedMessage(context, channelMessageBean, msgType);
				}
			}
		} catch (Exception e) {
			// Failures are only printed; the caller gets no signal, and the ride row may be stored
			// without the message.
			e.printStackTrace();
		}
	}

	/**
	 * Shows the main screen's unread dot while any ride has unread messages or a join notice is
	 * unread, and hides it otherwise.
	 */
	public static void updateMessageHint(final Activity activity) {
		// Does nothing for any activity other than the main screen, which owns the bottom bar and
		// its dot.
		if (activity instanceof MainFragmentActivity) {
			SitApplication app = (SitApplication) activity.getApplicationContext();
			final boolean unread = countUnreadMessages("0", activity, app.getChannelDao()) > 0
					|| app.getMessageManager().hasPendingNotice();
			((MainFragmentActivity) activity).getBottomLayout().getMsgDot()
					.setVisibility(unread ? View.VISIBLE : View.GONE);
		}
	}

	public static void setAppString(Context context, String str) {
		((SitApplication) context.getApplicationContext()).setAppString(str);
	}

	/**
	 * 供后台任务获取发送人信息
	 */
	static void requestUserInfo(Context context, String activityId,
			ChannelMessageBean channelMessageBean, String msgType) {
		// Package-level wrapper over the private fetchUserInfo with the same msgType rules: "0"
		// stores the profile and "2" saves the avatar.
		fetchUserInfo(context, activityId, channelMessageBean, msgType);
	}

	/**
	 * 显示消息信息提示
	 */
	public static void showMessageNotification(final Context context,
			final String activityId, String activityName,
			final ChannelMessageBean channelMessageBean) {

		// A null message posts nothing.
		if (channelMessageBean != null) {
			// Every message notification uses the same fixed id, so a new one replaces the
			// previous one instead of stacking.
			final int mId = R.string.staticmenu;
			final String tickerText = context.getString(R.string.notify_msg_new);

			// 通过名称获取系统服务 NOTIFICATION_SERVICE
			NotificationManager mNotifyMgr = (NotificationManager) context
					.getSystemService(Context.NOTIFICATION_SERVICE);

			// 点击消息后进入的页面
			Intent mIntent;
			NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(
					context);
			SitApplication application  = (SitApplication) context.getApplicationContext();
			// Types 310 and 311 relaunch the main screen like the launcher does; every other type
			// opens MessageActivity with the stored ride row for activityId, which is null when
			// that ride is not stored.
			if (channelMessageBean.getType() == 311 || channelMessageBean
							.getType() == 310) {
				mIntent = new Intent(context, MainFragmentActivity.class);

				mIntent.setAction(Intent.ACTION_MAIN);
				mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
						| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
			} else {
				mIntent = new Intent(context, MessageActivity.class);
				Bundle extras = new Bundle();
				extras.putBoolean("isChannel", false);
				extras.putString("requestName", "MessageFragmentSit");
				extras.putParcelable(
						"currentActivity",
						((SitApplication) context.getApplicationContext())
								.getBannerManager().findByActivityAndUser(activityId,
										AppUtils.getUserId(context)));
				mIntent.putExtras(extras);

				mIntent.setAction(Intent.ACTION_MAIN);
				mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				mIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			}

			// PendingIntents are matched on request code and intent target, not extras. With
			// FLAG_UPDATE_CURRENT, a later one with the same code and target replaces the extras
			// of an earlier one; buildTrackNotification uses the same request code.
			PendingIntent appIntent = PendingIntent.getActivity(context,
					R.string.app_name, mIntent,
					PendingIntent.FLAG_UPDATE_CURRENT);
			mBuilder.setContentIntent(appIntent);
			mBuilder.setSmallIcon(R.drawable.sit_notifier_message);
			mBuilder.setWhen(System.currentTimeMillis());
			mBuilder.setAutoCancel(true);
			mBuilder.setTicker(tickerText);
			// The sound plays once and the flag is cleared, so later notifications are silent
			// until something sets the flag again.
			if (application.isSoundEnabled()) {
				mBuilder.setSound(RingtoneManager
						.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION));
				application.setSoundEnabled(false);
			}

			// Type 4 shows the message text; every other type shows the generic ticker text.
			if (channelMessageBean.getType() == 4) {
				mBuilder.setContentText(channelMessageBean.getMsgTxt());
			} else {
				mBuilder.setContentText(tickerText);
			}
			// A title is set only when activityName is empty.
			if (TextUtils.isEmpty(activityName)) {
				mBuilder.setContentTitle(context.getString(R.string.notify_msg_read));
			}
			// 经过此步骤设置好消息后才可以用NOTIFICATION_SERVICE(Notificationmanager)来提醒用户
			mNotifyMgr.notify(mId, mBuilder.build());
		}
	}

	/**
	 * 上传位置信息
	 * 
	 * @param context
	 * @param traceId
	 * @param speed
	 * @param direction
	 * @param isRecording
	 * @param longitude
	 * @param latitude
	 * @param altitude
	 */
	public static void sendLocationReport(final Context context,
			final String traceId, final String speed, final String direction,
			final String isRecording, final String longitude,
			final String latitude, final String altitude) {
		try {
			// Three gates must all pass: the user has at least one stored ride, is logged in, and
			// traceId is non-empty; otherwise nothing is sent.
			if (((SitApplication) context.getApplicationContext()).getBannerManager()
					.countByUser(AppUtils.getUserId(context)) > 0
					&& AppUtils.isLoggedIn(context)
					&& !TextUtils.isEmpty(traceId)) {
				SharedPreferences sharedPreferences = context
						.getSharedPreferences("WEBIKE",
								Context.MODE_PRIVATE);

				SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
						"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
				// gpsTime is the minimum gap in seconds between uploads and defaults to 60 when
				// unset.
				int timer = sharedPreferences.getInt("gpsTime", 60);

				if (!TextUtils.isEmpty(lastSendTime)) {
					// For example, with a last send at 10:00:00 and a 60-second timer, a call at
					// 10:00:59 is dropped and one at 10:01:00 is sent.
					if (isTimeExpired(lastSendTime, timer)) {
						// Arguments are passed in the order sendPosUpdate expects, which differs
						// from this method's parameter order.
						MessageApi.sendPosUpdate(context, traceId,
								longitude, speed, direction, isRecording,
								latitude, altitude);
						// lastSendTime is updated only after the send call returns; if it throws,
						// the catch leaves the old time, so the next call tries again. The format
						// drops milliseconds, so the gap is measured from the whole second.
						lastSendTime = simpleDateFormat.format(new Date());
					}
				} else {
					MessageApi.sendPosUpdate(context, traceId,
							longitude, speed, direction, isRecording,
							latitude, altitude);
					lastSendTime = simpleDateFormat.format(new Date());
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 把View的高度设置成1px
	 * 
	 * @param view
	 */
	public static void hideView(View view) {
		// Sets a raw, unscaled height of 1 pixel, so the view still takes part in layout, unlike
		// GONE. Requires LinearLayout params.
		LinearLayout.LayoutParams layoutPara = (LinearLayout.LayoutParams) view.getLayoutParams();
		layoutPara.height = 1;
		view.setLayoutParams(layoutPara);
	}

	/**
	 * 设置相对view的大小
	 * 
	 * @param view
	 * @param width
	 * @param height
	 */
	public static void setRelativeViewSize(View view, int width, int height) {
		// Width and height are raw pixels here, unlike the overload taking a Context, which scales
		// them through DensityUtil.
		RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) view
				.getLayoutParams();
		para.alignWithParent = true;
		if (width > 0)
			para.width = width;
		if (height > 0)
			para.height = height;
		view.setLayoutParams(para);
	}

	/**
	 * app是否在前台
	 * @return
	 */
	public static boolean isAppInForeground() {
		// True only when one of these five screens, reached through their static instances, is
		// resumed; any other activity in front counts as background.
		boolean isAppInForeground = false;

		boolean isMainFragmentActivityVisible = false;

		if (MainFragmentActivity.getInstance() != null) {
			isMainFragmentActivityVisible = MainFragmentActivity.getInstance()
					.isActivityResumed() ? true : false;
		}

		boolean isBootScreenVisible = false;

		if (BootScreenActivity.getInstance() != null) {
			isBootScreenVisible = BootScreenActivity.getInstance().isActivityResumed() ? true
					: false;
		}

		boolean isActivityUserPositionVisible = false;

		if (ActivityUserPositionActivity.getInstance() != null) {
			isActivityUserPositionVisible = ActivityUserPositionActivity.getInstance()
					.isActivityResumed() ? true : false;
		}

		boolean isMessageActivityVisible = false;

		if (MessageActivity.getInstance() != null) {
			isMessageActivityVisible = MessageActivity.getInstance().isActivityResumed() ? true
					: false;
		}
		
		boolean isPhotoViewerActivityVisible = false;

		if (PhotoViewerActivity.getInstance() != null) {
			isPhotoViewerActivityVisible = PhotoViewerActivity.getInstance()
					.isActivityResumed() ? true : false;
		}

		if (isMainFragmentActivityVisible
				|| isActivityUserPositionVisible
				|| isMessageActivityVisible
				|| isPhotoViewerActivityVisible
				|| isBootScreenVisible) {
			isAppInForeground = true;
		}
		
		return isAppInForeground;
	}

	/**
	 * Adds timer seconds to the parsed time and reports expiry once that sum is at or before now;
	 * a time that fails to parse gives false.
	 */
	private static boolean isTimeExpired(String logTime, int timer) {
		boolean isTimeExpired = false;
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss", Locale.getDefault());
		Calendar calendarNew = Calendar.getInstance();
		Calendar calendarLogTime = Calendar.getInstance();
		
		try {
			calendarLogTime.setTime(simpleDateFormat.parse(logTime));
			calendarLogTime.add(Calendar.SECOND, timer);
			if (calendarLogTime.getTimeInMillis() <= calendarNew
					.getTimeInMillis()) {
				isTimeExpired = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return isTimeExpired;
	}

	public static void initDeviceInfo(Activity activity) {
		// Each key is written only while it still reads as the "-1" default, so values from the
		// first run persist later; a stored value that is literally "-1" counts as unset and is
		// written again.
		SharedPreferences sharedPreferences = activity.getSharedPreferences(
				"WEBIKE", Context.MODE_PRIVATE);

		SharedPreferences.Editor editor = sharedPreferences.edit();

		String tag = "-1";

		TelephonyManager telephonyManager = (TelephonyManager) activity
				.getSystemService(Context.TELEPHONY_SERVICE);

		DisplayMetrics displayMetrics = new DisplayMetrics();
		Display display = activity.getWindowManager().getDefaultDisplay();
		display.getMetrics(displayMetrics);

		if (sharedPreferences.getString("model", tag).equals(tag))
			editor.putString("model", Build.MODEL);
		if (sharedPreferences.getString("sdk", tag).equals(tag))
			editor.putString("sdk", String.valueOf(Build.VERSION.SDK_INT));
		if (sharedPreferences.getString("os", tag).equals(tag))
			editor.putString("os", Build.VERSION.RELEASE);
		if (sharedPreferences.getString("brand", tag).equals(tag))
			editor.putString("brand", Build.BRAND);
		if (sharedPreferences.getString("onlysign", tag).equals(tag))
			editor.putString("onlysign", Build.FINGERPRINT);
		// The stored device id carries a "webike_" prefix, which getDeviceId returns as is.
		if (sharedPreferences.getString("deviceid", tag).equals(tag))
			editor.putString("deviceid",
					"webike_" + telephonyManager.getDeviceId());
		if (sharedPreferences.getString("density", tag).equals(tag))
			editor.putString("density",
					String.valueOf(displayMetrics.density));
		if (sharedPreferences.getString("densitydpi", tag).equals(tag))
			editor.putString("densitydpi",
					String.valueOf(displayMetrics.densityDpi));
		if (sharedPreferences.getString("width", tag).equals(tag))
			editor.putString("width",
					String.valueOf(displayMetrics.widthPixels));
		if (sharedPreferences.getString("height", tag).equals(tag))
			editor.putString("height",
					String.valueOf(displayMetrics.heightPixels));
		// When DateUtil gives an empty string, "-1" is stored, which the next call treats as unset
		// and fills again.
		if (sharedPreferences.getString("editTime", tag).equals(tag)) {
			String editTime = DateUtil
					.nowInPattern("yyyy-MM-dd HH:mm:ss");
			if (!TextUtils.isEmpty(editTime))
				editor.putString("editTime", editTime);
			else
				editor.putString("editTime", "-1");
		}

		// commit writes the preferences synchronously before returning.
		editor.commit();
	}

	/**
	 * 设置相对view的大小
	 */
	public static void setRelativeViewSize(Context context, View view,
			int width, int height) {
		// Values greater than 0 are scaled through DensityUtil; 0 or a negative value leaves that
		// side as it was.
		RelativeLayout.LayoutParams para = (RelativeLayout.LayoutParams) view
				.getLayoutParams();
		para.alignWithParent = true;
		if (width > 0)
			para.width = DensityUtil.scaleToDevice(context, width);
		if (height > 0)
			para.height = DensityUtil.scaleToDevice(context, height);
		view.setLayoutParams(para);
	}

	/**
	 * 获取发送人信息，msgType为"0"时保存用户资料，为"2"时保存头像
	 * @param context
	 * @param activityId
	 * @param channelMessageBean
	 * @param msgType
	 */
	private static void fetchUserInfo(final Context context, String activityId,
			final ChannelMessageBean channelMessageBean, final String msgType) {
		try {
			// The request carries the sender's user id from the message bean, and msgType selects
			// what is returned: profile fields for "0" or image bytes for "2".
			Map<String, Object> requestMap = MessageApi.buildUserQueryNp(
					context, activityId,
					String.valueOf(channelMessageBean
							.getUserId()), msgType);

			String result = null;

			if (requestMap != null) {
				result = String.valueOf(requestMap.get("result"));
			}

			if (!TextUtils.isEmpty(result) && "1".equals(result)) {
				// For "0", the sender's profile is updated or inserted in the photo manager by
				// user id, with edittime and name changed only when present; the message bean also
				// gets the sender's name for display.
				if (msgType.equals("0")) {
					if (requestMap.get("userid") != null
							&& !TextUtils.isEmpty(String
									.valueOf(requestMap.get("userid")))) {

						ChannelUserBean channelUserBean = ((SitApplication) context
								.getApplicationContext()).getPhotoManager().findByUserId(
								String.valueOf(requestMap.get("userid")));

						if (channelUserBean != null) {
							channelUserBean.setUserId(String
									.valueOf(requestMap.get("userid")));
							if (requestMap.get("edittime") != null
									&& !TextUtils.isEmpty(String
											.valueOf(requestMap
													.get("edittime")))) {
								channelUserBean.setEditTime(String.valueOf(requestMap
										.get("edittime")));
							}
							if (requestMap.get("name") != null
									&& !TextUtils.isEmpty(String
											.valueOf(requestMap.get("name")))) {
								channelUserBean.setUserName(String.valueOf(requestMap
										.get("name")));
							}
							((SitApplication) context
									.getApplicationContext()).getPhotoManager()
									.update(channelUserBean);
						} else {
							channelUserBean = new ChannelUserBean();
							channelUserBean.setUserId(String
									.valueOf(requestMap.get("userid")));
							if (requestMap.get("edittime") != null
									&& !TextUtils.isEmpty(String
											.valueOf(requestMap
													.get("edittime")))) {
								channelUserBean.setEditTime(String.valueOf(requestMap
										.get("edittime")));
							}
							if (requestMap.get("name") != null
									&& !TextUtils.isEmpty(String
											.valueOf(requestMap.get("name")))) {
								channelUserBean.setUserName(String.valueOf(requestMap
										.get("name")));
							}
							((SitApplication) context
									.getApplicationContext()).getPhotoManager()
									.insert(channelUserBean);
						}
						// 显示发送人名字
						channelMessageBean.setUserName(String.valueOf(requestMap
								.get("name")));
					}
				} else if (msgType.equals("2")) {
					// For "2", the returned bytes are decoded to a scaled bitmap and written as
					// jpg to files/user/<userId>.dat. An existing file is never overwritten, and
					// the bitmap is recycled after the write to free its memory.
					Bitmap tempBitmap = BitmapUtils.decodeScaledBytes(
							context,
							(byte[]) requestMap.get("requestContent"));
					if (tempBitmap != null) {
						File userFile = new File(context.getFilesDir()
								.getAbsoluteFile()
								+ File.separator
								+ "user");
						if (!userFile.exists()) {
							userFile.mkdirs();
						}
						File avatarsFile = new File(
								userFile.getAbsolutePath()
										+ File.separator
										+ String.valueOf(channelMessageBean
												.getUserId()) + ".dat");
						if (!avatarsFile.exists()) {
							FileUtils.saveBitmap(avatarsFile, tempBitmap, "jpg");
						}
						if (tempBitmap != null && !tempBitmap.isRecycled()) {
							tempBitmap.recycle();
							tempBitmap = null;
						}
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Map<String, Object> resultMap = new HashMap<String, Object>();
			resultMap.put("result", "-1");
			resultMap.put("message", "msg_queryuser_np");
		}
	}

	/**
	 * 是否已经登录
	 * @param context
	 * @return
	 */
	public static boolean isLoggedIn(Context context) {
		// Logged in when the in-memory token, id and email are all non-empty; otherwise the route
		// manager's stored login decides.
		SitApplication mSitApplication = (SitApplication) context
				.getApplicationContext();
		String userToken = mSitApplication.getUserToken();
		String userId = mSitApplication.getCurrentUserId();
		String userEmail = mSitApplication.getUserEmail();

		boolean isLogined = false;

		if (!(TextUtils.isEmpty(userToken) || TextUtils.isEmpty(userId) || TextUtils
				.isEmpty(userEmail))) {
			isLogined = true;
		} else {
			if (((SitApplication) context.getApplicationContext())
					.getRouteManager().isLoggedIn()) {
				isLogined = true;
			}
		}
		return isLogined;
	}

	/**
	 * 获取用户token
	 * @param context
	 * @return
	 */
	public static String getUserToken(Context context) {
		SitApplication sitApplication = (SitApplication) context
				.getApplicationContext();
		String userToken = sitApplication.getUserToken();
		// Refills an empty in-memory token from the stored login and caches it in the application,
		// so later calls skip the database; with no stored logged-in user, the empty value is
		// returned.
		if (TextUtils.isEmpty(userToken)) {
			if (sitApplication.getRouteManager().countUsers() > 0) {
				if (sitApplication.getRouteManager().isLoggedIn()) {
					userToken = sitApplication.getRouteManager().getLoginSessionId();
					sitApplication.setUserToken(userToken);
				}
			}
		}
		return userToken;
	}

	/**
	 * 退出时结束所有activity后台service
	 * @param activity
	 */
	public static void finishAllActivities(Activity activity) {
		// A null activity falls back to the main screen's instance; if that is also null, the
		// method returns without stopping SitService or cancelling notifications.
		if (activity == null) {
			Activity mMainFragmentActivity = null;
			if (MainFragmentActivity.getInstance() != null) {
				mMainFragmentActivity = MainFragmentActivity
						.getInstance();
				activity = mMainFragmentActivity;
			} 
			if (activity == null) {
				return;
			}
		}

		// SitService is stopped through whichever activity was resolved; each screen below is
		// finished only if it exists and is not already finishing, so repeated calls are harmless.
		activity.stopService(new Intent(activity, SitService.class));
		if (!activity.isFinishing())
		{
			activity.finish();
		}
		if (ActivityUserPositionActivity.getInstance() != null && !ActivityUserPositionActivity.getInstance().isFinishing()) {
			ActivityUserPositionActivity.getInstance().finish();
		}
		
		if (ActivityMyTrackMapV2Activity.getInstance() != null
				&& !ActivityMyTrackMapV2Activity.getInstance().isFinishing()) {
			ActivityMyTrackMapV2Activity.getInstance().finish();
		}

		if (MainFragmentActivity.getInstance() != null
				&& !MainFragmentActivity.getInstance().isFinishing()) {
			MainFragmentActivity.getInstance().finish();
		}

		if (MessageActivity.getInstance() != null
				&& !MessageActivity.getInstance().isFinishing()) {
			MessageActivity.getInstance().finish();
		}

		if (PhotoViewerActivity.getInstance() != null
				&& !PhotoViewerActivity.getInstance().isFinishing()) {
			PhotoViewerActivity.getInstance().finish();
		}
		
		if (BootScreenActivity.getInstance() != null 
		&& !BootScreenActivity.getInstance().isFinishing()) {
			BootScreenActivity.getInstance().finish();
		}

		// Cancels every notification last, including any track notification built by
		// buildTrackNotification.
		cancelAllNotifications(activity);
	}

	/**
	 * 保存从服务端获取的消息
	 * @param context
	 * @param bean
	 * @param msgType
	 */
	@SuppressWarnings("unchecked")
	static synchronized void saveReceivedMessage(Context context, ChannelMessageBean bean, String msgType) {
		// Static synchronized locks on the class, so the duplicate check on msgId and the later
		// insert cannot interleave between threads saving the same message. The network fetches
		// also run inside the lock, so concurrent saves wait in turn.
		try {
			byte[] imageBuffer = null;
			byte[] voiceBuffer = null;

			String activityId = String.valueOf(bean.getActivityId());
			String userId = String.valueOf(bean.getUserId());
			String timeStamp = bean.getMsgTime();
			String msgId = String.valueOf(bean.getMsgId());
			int recipientId = bean.getRecipientId();

			Map<String, Object> map = MessageApi.buildAskMessage(
					context, msgId, msgType);

			// A null map makes the get call throw, and the outer catch then drops the message.
			String result = String.valueOf(map.get("result"));

			if (!TextUtils.isEmpty(result) && "1".equals(result)) {
				String content = null;

				ChannelMessageBean channelMessageBean = new ChannelMessageBean();
				// The activity id is copied only when the ride is stored for the current user;
				// otherwise the bean keeps its default value.
				if (((SitApplication) context.getApplicationContext())
						.getBannerManager().exists(activityId, AppUtils.getUserId(context))){
					channelMessageBean.setActivityId(Integer.parseInt(activityId));
				}
				// A non-numeric msgType, user id or message id throws here, and the outer catch
				// drops the message.
				channelMessageBean.setType(Integer.parseInt(msgType));
				channelMessageBean.setUserId(Integer.parseInt(userId));
				channelMessageBean.setMsgTime(timeStamp);
				channelMessageBean.setMsgId(Integer.parseInt(msgId));
				channelMessageBean.setRecipientId(recipientId);
				// Taken before any writes; it decides between refresh and insert, and whether the
				// ride's count is raised, so a repeat does not count twice.
				boolean stored = ((SitApplication) context.getApplicationContext())
						.getMessageManager().existsMsgId(Integer.parseInt(msgId));
				
				File usersFile = new File(context.getFilesDir()
						.getAbsolutePath() + File.separator + "user");
				if (!usersFile.exists()) {
					usersFile.mkdirs();
				}

				File avatarsFile = new File(usersFile.getAbsolutePath()
						+ File.separator + userId + ".dat");
				// The avatar is fetched only when no file exists yet for this sender, and the
				// profile only when no row exists; both fetches block this thread.
				if (!avatarsFile.exists()) {
					fetchUserInfo(context, activityId, channelMessageBean, "2");
				}

				if (((SitApplication) context.getApplicationContext())
						.getPhotoManager().countByUserId(userId) > 0) {
					ChannelUserBean channelUserBean = ((SitApplication) context
							.getApplicationContext()).getPhotoManager().findByUserId(
							userId);
					if (channelUserBean != null) {
						channelMessageBean.setUserName(channelUserBean
								.getUserName());
					}
				} else {
					fetchUserInfo(context, activityId, channelMessageBean, "0");
				}

				// msgType picks how content is read: 4, 309, and 9999 from another user are DES
				// hex text decrypted by DesCodec; 16 is image bytes; 2 is voice bytes. A failed
				// decrypt leaves the text null, but the message is still stored.
				if (!TextUtils.isEmpty(msgType)) {
					// 文本消息
					if (msgType.equals(String.valueOf(4))) {
						try {
							if (map.get("content") != null) {
								String rawContent = String.valueOf(map.get("content"));
								if (!TextUtils.isEmpty(rawContent)) {
									content = DesCodec.decryptDesHex(
											rawContent,
											"<DES_KEY>");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							content = null;
						}
						// 图片消息
					} else if (msgType.equals(String
							.valueOf(16))) {
						if (map.get("content") != null) {
							imageBuffer = (byte[])map.get("content");
						}
						// 语音消息
					} else if (msgType.equals(String
							.valueOf(2))) {
						if (map.get("content") != null) {
							voiceBuffer = (byte[])map.get("content");
						}
					} else if (msgType.equals(String
							.valueOf(309))) {
						try {
							if (map.get("content") != null) {
								String rawContent = String.valueOf(map.get("content"));
								if (!TextUtils.isEmpty(rawContent)) {
									content = DesCodec.decryptDesHex(
											rawContent,
											"<DES_KEY>");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							content = null;
						}
					} else if (!userId.equals(AppUtils.getUserId(context))
							&& msgType.equals(String
									.valueOf(9999))) {
						try {
							if (map.get("content") != null) {
								String rawContent = String.valueOf(map.get("content"));
								if (!TextUtils.isEmpty(rawContent)) {
									content = DesCodec.decryptDesHex(
											rawContent,
											"<DES_KEY>");
								}
							}
						} catch (Exception e) {
							e.printStackTrace();
							content = null;
						}
					}

					if (content != null) {
						channelMessageBean.setMsgTxt(content);
					}

					// The image is decoded again at a scaled size and saved as jpg to
					// files/message/<msgId>_pic.dat; voice bytes are written unchanged to
					// <msgId>_v.dat.
					if (imageBuffer != null && imageBuffer.length > 0) {
						File messageFile = new File(context.getFilesDir()
								.getAbsoluteFile()
								+ File.separator
								+ "message");
						if (!messageFile.exists()) {
							messageFile.mkdirs();
						}
						Bitmap tempImageBitmap = BitmapUtils.decodeScaledBytes(
								context, imageBuffer);
						FileUtils.saveBitmap(
								new File(messageFile.getAbsolutePath()
										+ File.separator
										+ String.valueOf(channelMessageBean
												.getMsgId()) + "_pic.dat"),
								tempImageBitmap, "jpg");
					}

					if (voiceBuffer != null && voiceBuffer.length > 0) {
						File messageFile = new File(context.getFilesDir()
								.getAbsoluteFile()
								+ File.separator
								+ "message");
						if (!messageFile.exists()) {
							messageFile.mkdirs();
						}
						FileUtils.writeBytesToPath(
								voiceBuffer,
								messageFile.getAbsolutePath()
										+ File.separator
										+ String.valueOf(channelMessageBean
												.getMsgId()) + "_v.dat");
					}
					// 已经接受
					channelMessageBean.setStatus(1);
					// With an empty msgType nothing is stored, but the ride update and broadcast
					// below still run.
					if (stored) {
						((SitApplication) context.getApplicationContext())
								.getMessageManager().refreshMessage(
										msgId);
					} else {
						((SitApplication) context.getApplicationContext())
								.getMessageManager().insert(
										channelMessageBean);
					}
				}

				ActivityBean activityBean = ((SitApplication) context
						.getApplicationContext()).getBannerManager().findByActivityAndUser(
						String.valueOf(channelMessageBean.getActivityId()),
						AppUtils.getUserId(context));

				if (activityBean != null) {
					// The count rises only for new messages of types other than 310 and 311. Sort
					// becomes one above the current highest; for example, top 7 gives 8, moving
					// this ride above all others.
					if (channelMessageBean.getType() != 310
							&& channelMessageBean.getType() != 311 && !stored) {
						activityBean.setMsgCount(activityBean.getMsgCount() + 1);
					}
					activityBean
							.setSort(((SitApplication) context
									.getApplicationContext()).getBannerManager()
									.getTopSort(AppUtils
											.getUserId(context)) + 1);
					((SitApplication) context
							.getApplicationContext()).getBannerManager().update(activityBean);
				}
				// Broadcast carrying the message id and its activity id so open screens can react;
				// it is sent whether or not a ride row was found.
				Intent intent = new Intent("com.kh.webike.android.action.MESSAGE");
				Bundle extras = new Bundle();
				extras.putInt("msgid", channelMessageBean.getMsgId());
				extras.putString("activityid",
						String.valueOf(channelMessageBean.getActivityId()));
				intent.putExtras(extras);
				context.sendBroadcast(intent);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 获取用户id
	 * @param context
	 * @return
	 */
	public static String getUserId(Context context) {
		SitApplication sitApplication = (SitApplication) context
				.getApplicationContext();
		// Same lazy refill as getUserToken: an empty id is taken from the stored login and cached
		// into the application.
		String userId = sitApplication.getCurrentUserId();
		if (TextUtils.isEmpty(userId)) {
			if (sitApplication.getRouteManager().countUsers() > 0) {
				if (sitApplication.getRouteManager().isLoggedIn()) {
					userId = sitApplication.getRouteManager().getLoginUserId();
					sitApplication.setUserId(userId);
				}
			}
		}
		return userId;
	}

	public static void hideTabBar(Activity activity) {
		// Only the main screen has the bottom bar; other activities are ignored.
		if(activity instanceof MainFragmentActivity){
			((MainFragmentActivity) activity).getBottomLinear().setVisibility(View.GONE);
		}
	}
	
	/**
	 * 获得设备id
	 * @param context
	 * @return
	 */
	public static String getDeviceId(Context context) {
		String deviceID = null;
		SharedPreferences sharedPreferences = context
				.getSharedPreferences("WEBIKE",
						Context.MODE_PRIVATE);

		// Returns the value saved by initDeviceInfo, which has the "webike_" prefix; before that
		// has run, it returns the bare telephony id without the prefix and does not store it.
		deviceID = sharedPreferences.getString("deviceid", null);
		if (deviceID == null) {
			TelephonyManager telephonyManager = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			deviceID = telephonyManager.getDeviceId();
		}
		return deviceID;
	}

	public static void showTabBar(Activity activity) {
		// Only the main screen has the bottom bar; other activities are ignored.
		if(activity instanceof MainFragmentActivity){
			((MainFragmentActivity) activity).getBottomLinear().setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 获取用户email
	 * @param context
	 * @return
	 */
	public static String getUserEmail(Context context) {
		SitApplication sitApplication = (SitApplication) context
				.getApplicationContext();
		String email = sitApplication.getUserEmail();
		// Same lazy refill as getUserToken; the email is the stored login username.
		if (TextUtils.isEmpty(email)) {
			if (sitApplication.getRouteManager().countUsers() > 0) {
				if (sitApplication.getRouteManager().isLoggedIn()) {
					email = sitApplication.getRouteManager().getLoginUsername();
					sitApplication.setUserEmail(email);
				}
			}
		}

		return email;
	}

	/**
	 * 停止心跳
	 * @param context
	 * @return -1:出错  0:停止心跳成功  1:心跳服务未运行
	 */
	public static int stopHeartBeat(Context context) {
		int state = -1;

		// 取消心跳定时任务
		AlarmUtils.cancelService(
				context,
				HeartBeatConnectionService.class,
				"com.kh.webike.android.service.HeartBeatConnectionService");

		try {
			ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
			// Looks at up to 200 running services for the heartbeat class name.
			List<ActivityManager.RunningServiceInfo> serviceInfos = activityManager.getRunningServices(200);
			boolean isServiceRunning = ServiceUtils.containsServiceClass(serviceInfos,
					"com.kh.webike.android.service.HeartBeatConnectionService");
			if (isServiceRunning) {
				Intent intent = new Intent(context, HeartBeatConnectionService.class);
				context.stopService(intent);
				state = 0;
			} else {
				state = 1;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return state;
	}

	public static void stopAlarmService(Context context) {
		// 停止alarm
		AlarmUtils.cancelService(context,
				AlarmService.class,
				"com.kh.webike.android.service.AlarmService");
		// 停止alarm service
		Intent i = new Intent(context, AlarmService.class);
		context.stopService(i);
	}

	/**
	 * 清除通道信息，当前状态，活动地图等信息
	 * @param context
	 */
	public static void clearChannelData(Context context) {
		// Deletes channels, stored route users, photos, messages, map types and current states.
		// With the route users gone, the id, email and token getters can no longer restore a
		// login. Unlike clearSession, no empty current-state row is inserted afterwards.
		ChannelDao channelDao = new ChannelDao(context);
		CurrentStateDao currentStateDao = new CurrentStateDao(context);
		MapTypeDao mapTypeDao = new MapTypeDao(context);

		channelDao.deleteAll();
		((SitApplication) context.getApplicationContext()).getRouteManager().deleteAllUsers();
		((SitApplication) context.getApplicationContext()).getPhotoManager().deleteAll();
		((SitApplication) context.getApplicationContext()).getMessageManager().deleteAll();
		mapTypeDao.clear();
		currentStateDao.deleteAll();

		// Only the DAOs opened here are closed; the application managers stay open.
		channelDao.close();
		currentStateDao.close();
		mapTypeDao.close();
	}

	/**
	 * 记录开启心跳的时间
	 * @param context
	 */
	public static void saveHeartBeatOpenTime(Context context) {
		SharedPreferences.Editor editor = context.getSharedPreferences("WEBIKE",
				Context.MODE_PRIVATE).edit();
		// Readers must use this exact key text.
		editor.putLong("openHeardBeatTime",System.currentTimeMillis());
		editor.commit();
	}

	/**
	 * 记录程序回到前台的时间
	 * @param context
	 */
	public static void saveResumeTime(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences("WEBIKE",
				Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sharedPref.edit();
		editor.putLong("resumeTime", System.currentTimeMillis());
		editor.commit();
	}

	/**
	 * 累计程序在前台停留的时间
	 * @param context
	 */
	public static void accumulateForegroundTime(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences("WEBIKE",
				Context.MODE_PRIVATE);
		long startTime = sharedPref.getLong("resumeTime", 0);
		long endTime = System.currentTimeMillis();
		// Adds the time since resumeTime to the running total; for example, a resume at 1,000,000
		// ms and now 1,060,000 ms adds 60,000. If resumeTime is unset (0), the full current epoch
		// time is added; if the clock went backwards, nothing is added.
		if (endTime > startTime) {
			SharedPreferences.Editor editor = sharedPref.edit();
			editor.putLong("frontBehindTimeDifference", (endTime - startTime)
					+ sharedPref.getLong("frontBehindTimeDifference", 0));
			editor.commit();
		}
	}

	public static void scheduleFrontBehindReport(Context context) {
		SharedPreferences sharedPref = context.getSharedPreferences("WEBIKE",
				Context.MODE_PRIVATE);
		long frontBehindTime = sharedPref.getLong("frontBehindTime", 0);
		// frontBehindTime is in seconds; 0 or unset schedules nothing. For example, 86400 fires
		// the report service 86,400,000 ms after the current elapsedRealtime.
		if (frontBehindTime != 0)
			AlarmUtils.scheduleService(context, SystemClock.elapsedRealtime()
					+ frontBehindTime * 1000, -1, SendFrontBehindServer.class,
					"com.kh.webike.android.service.SendFrontBehindServer");
	}

	/**
	 * 取消所有信息通知
	 * @param context
	 */
	public static void cancelAllNotifications(Context context) {
		NotificationManager notificationManager = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// Removes every notification this app has posted, including message and track
		// notifications.
		notificationManager.cancelAll();
	}

	/**
	 * 后台记录轨迹时的通知
	 * @param context
	 * @return
	 */
	public static Notification buildTrackNotification(Context context) {
		// Tapping relaunches the main screen like the launcher does and carries the "openTrack"
		// extra. It shares its request code with showMessageNotification, so the
		// FLAG_UPDATE_CURRENT rule noted there applies.
		Intent mIntent = new Intent(context, MainFragmentActivity.class);
		Bundle extras = new Bundle();
		extras.putString("openTrack", "openTrack");
		mIntent.putExtras(extras);
		mIntent.setAction(Intent.ACTION_MAIN);
		mIntent.addCategory(Intent.CATEGORY_LAUNCHER);
		mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
				| Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
		PendingIntent appIntent = PendingIntent.getActivity(context,
				R.string.app_name, mIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(context);
		mBuilder.setContentIntent(appIntent);
		mBuilder.setSmallIcon(R.drawable.sit_notifier);
		mBuilder.setWhen(System.currentTimeMillis());
		mBuilder.setAutoCancel(true);
		// The ticker shows the stored login username; the notification is returned for the caller
		// to post, and is not shown here.
		mBuilder.setTicker(((SitApplication) context.getApplicationContext()).getRouteManager().getLoginUsername());
		mBuilder.setContentTitle(context.getString(R.string.notify_track_background));

		return mBuilder.build();
	}
}
