/*
 * Shows one activity's detail page as a LinearLayout. The page has a header with the activity's
 * big image, the organizer's round logo, the type, region, club and start time. Below that are an
 * operation bar whose buttons depend on the time window, the login state and a stored track
 * record, a strip of online users, and a wall of posts that can be pulled to refresh. The
 * constructor records the host activity and fragment and publishes the new view in static fields.
 * initViews must run before bindData, because it inflates the layout and fills the view fields
 * that bindData and the other methods use. loadDetail starts the background tasks, and static
 * helpers that take the view as their first argument render lists, open pages and show alerts.
 * cleanup cancels the tasks, empties the lists and moves the host fragment back to its list or
 * search page.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.kh.webike.android.R;
import com.kh.webike.android.SitApplication;
import com.kh.webike.android.StoragePaths;
import com.kh.webike.android.activity.ActivityUserPositionActivity;
import com.kh.webike.android.activity.MainFragmentActivity;
import com.kh.webike.android.activity.MessageActivity;
import com.kh.webike.android.bean.ActivityBean;
import com.kh.webike.android.bean.ChannelUserBean;
import com.kh.webike.android.bean.GroupInfoBean;
import com.kh.webike.android.channel.UserInfo;
import com.kh.webike.android.channel.ResultCallback;
import com.kh.webike.android.database.CityDao;
import com.kh.webike.android.fragment.ActivityMainFragment;
import com.kh.webike.android.fragment.ActivityMyParticipateFragment;
import com.kh.webike.android.fragment.ConfigurationMainFragment;
import com.kh.webike.android.fragment.MyTrackFragment;
import com.kh.webike.android.message.ChatMessage;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.BitmapCache;
import com.kh.webike.android.util.BitmapUtils;
import com.kh.webike.android.util.DateUtil;
import com.kh.webike.android.util.DensityUtil;
import com.kh.webike.android.util.DialogUtils;
import com.kh.webike.android.util.FragmentNavigator;
import com.kh.webike.android.util.ToastUtil;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.Timer;

public class ActivityDetailFragmentView2 extends LinearLayout implements ResultCallback, ActionCallback, OnPullRefreshListener {
	
	/**
	 * Holds the view built most recently for an ActivityMainFragment. Each new view for that
	 * fragment type replaces the one before it, and getMainInstance returns it.
	 */
	private static ActivityDetailFragmentView2 mainInstance;
	/**
	 * Holds the view built most recently for an ActivityMyParticipateFragment. It follows the same
	 * replace-on-construct rule as mainInstance.
	 */
	private static ActivityDetailFragmentView2 participateInstance;
	/**
	 * Holds the view constructed last, seen as a ResultCallback. onResult only acts on maps whose
	 * requestName is this class's name.
	 */
	private static ResultCallback resultCallback = null;
	/**
	 * Holds the newest view of any host. showNoMoreContent and showRefreshingFooter look up the
	 * footer label and progress bar on this instance, not on the view they are passed.
	 */
	static ActivityDetailFragmentView2 latestInstance;
	/**
	 * These are static, so every instance shares them. lastScrollY starts at -1.
	 */
	static int lastScrollY = -1;
	static Handler scrollHandler = new ScrollPositionHandler();
	
	/**
	 * Set through setShareEnabled. When it is true, bindData offers the share prompt, but only if
	 * no other dialog of this view is showing.
	 */
	private boolean shareDialogEnabled = false;
	
	boolean contentReady = false;
	
	Activity activity = null;
	Fragment fragment = null;
	
	/**
	 * A single slot shared by the closed, input-error, login and share dialogs. Each of them
	 * checks isShowing first, so this view never stacks a second alert on a visible one.
	 */
	AlertDialog dialog = null;
	
	SitApplication app = null;
	SharedPreferences prefs = null;
	ActivityBean activityBean = null;
	String activityId = null;
	
	/**
	 * Set to true by the constructor. While it is false, loadDetail starts nothing.
	 */
	boolean loadEnabled = true;
	
	/**
	 * Written by bindData. It is true only when the current time lies inside the activity's open
	 * window.
	 */
	private boolean operationVisible = false;
	
	/**
	 * Written by bindData from the time window: 1 means open now, 2 means not started yet, 3 means
	 * ended. canStartTrack refuses when the value is 3.
	 */
	int statusType = 1;
	/**
	 * Starts true. bindData clears it for an ended activity, for the participate list of type 1,
	 * and when a type-3 record already exists for this user and activity.
	 */
	boolean joinEnabled = true;
	
	/**
	 * The results of DateUtil.timeDiff in minutes, computed against the current time. bindData
	 * treats a positive startDiff as "opens later" and a positive endDiff as "closes later".
	 */
	private long startDiff = 0L;
	private long endDiff = 0L;
	
	View rootView = null;
	
	private RelativeLayout headLayout = null;
	private ImageButton backButton = null;
	private ImageButton shareButton = null;
	
	private TextView topTitleText = null;
	
	ImageView bigImage = null;
	
	private ImageView userLogo = null;
	private ImageView leaderImage = null;
	private TextView nameText = null;
	private TextView descText = null;
	
	private RelativeLayout typeLayout = null;
	private ImageView typeImage = null;
	private TextView typeText = null;
	private ImageView regionImage = null;
	private TextView regionText = null;
	
	private ImageView channelImage = null;
	private TextView channelText = null;
		
	private ImageView arrowImage = null;
	
	private ImageView startTimeImage = null;
	private TextView startTimeText = null;
	private TextView userNameText = null;
	
	private RelativeLayout operationLayout = null;
	private LinearLayout mapDirectLayout = null;
	private LinearLayout trackLayout = null;
	private LinearLayout msgLayout = null;
	private LinearLayout joinLayout = null;
	
	private ImageView trackImage = null;
	private ImageView msgImage = null;
	private ImageView mapImage = null;
	
	private RelativeLayout talkAreaLayout = null;
	private ImageView talkAreaImage = null;
	private LinearLayout talkAreaBtnLayout = null;
	
	LinearLayout galleryLayout = null;
	HorizontalScrollView horizontalScroll = null;
	
	View onlineUserLine = null;
	private View dividerLine1 = null;
	private View dividerLine2 = null;
	List onlineUsers = null;
	
	String pageIndex = "0";
	/**
	 * The post id passed to ActivityMessagesTask. It goes back to "0" on a first pull refresh and
	 * in reloadMessages.
	 */
	String messageId = "0";
	
	/**
	 * The container for the wall items. showMessages adds one ActivityDirectMsgItemFragmentView to
	 * it per message.
	 */
	LinearLayout directMsgLayout = null;
	
	PullToRefreshView pullRefreshView = null;
	LinearLayout loadingLayout = null;
	ScrollView scrollView = null;
	
	private boolean detailEnabled = true;
	
	Timer timer = null;
	/**
	 * When this is true, showMessages shows the loading toast once with the next non-empty batch
	 * and then clears the flag.
	 */
	boolean showLoading = false;
	
	/**
	 * When this is true, showMessages removes the existing wall items before it adds the new
	 * batch.
	 */
	boolean refreshing = false;
	
	boolean firstLoad = true;
	
	String pageSize = "50";
	
	/**
	 * Set by showMessages as soon as a batch adds items. onPullRefresh chooses its path on this
	 * flag, and resetMessagesLoaded clears it.
	 */
	boolean messagesLoaded = false;
	
	/**
	 * Counts how many wall items have been created since the last reset. showMessages passes the
	 * value after each increment to ActivityDetailUpdateItemTask.
	 */
	int messageCount = 0;
	
	BitmapCache bitmapCache = null;
	ActivityDetailHandler handler = new ActivityDetailHandler(this);
	
	/**
	 * startLoadTask keeps the existing task while loadRunning is true. Otherwise it cancels that
	 * task and starts a new one.
	 */
	private ActivityDetailLoadTask loadTask = null;
	boolean loadRunning = false;
	
	int mode = 0;
	
	boolean skipPull = false;
	
	/**
	 * loadMessages leaves a running task alone while busy is true and sets pendingReload instead.
	 * When busy is false it cancels the task and starts a new one.
	 */
	ActivityMessagesTask messagesTask = null;
	boolean messagesReady = false;
	boolean pendingReload = false;
	boolean busy = false;
	
	ActivityOnlineUsersTask onlineUsersTask = null;
	
	/**
	 * When this is true, loadDetail keeps an existing online-users task rather than cancelling it
	 * and starting another.
	 */
	boolean cancelRequested = false;
	
	/**
	 * Set by ActivityDetailLoadTask when the server knows the activity but reports it as not open.
	 * The detail buttons then show the closed alert instead of acting.
	 */
	boolean hasError = false;
	
	// Paging state of the wall, written by ActivityMessagesTask. messageStatus holds the reply's
	// hasmore value; messagesEmpty is true once the server has no earlier posts.
	List messageList = null;
	boolean messagesLoading = false;
	String messageStatus = null;
	boolean messagesEmpty = false;
	
	// Position of the wall item drawn last. Items far from it release their pictures.
	private int visiblePosition = 0;

	/**
	 * Stores the host activity, the host fragment and the activity id, and reads the "WEBIKE"
	 * private preferences. It registers itself in the static slot for its host type as well as in
	 * resultCallback and latestInstance. It builds no views; initViews does that.
	 */
	public ActivityDetailFragmentView2(Activity activity, Fragment fragment, String activityId) {
		super(activity);
		
		this.activity = activity;
		this.fragment = fragment;
		app = (SitApplication) this.activity.getApplication();
		prefs = this.activity.getSharedPreferences("WEBIKE", Context.MODE_PRIVATE);
		this.activityId = activityId;
		loadEnabled = true;
		
		// A host that is neither of the two fragment types only updates resultCallback and
		// latestInstance.
		if (this.fragment instanceof ActivityMainFragment) {
			this.mainInstance = this;
		} else if (this.fragment instanceof ActivityMyParticipateFragment) {
			this.participateInstance = this;
		}
		
		this.resultCallback = this;
		latestInstance = this;
		bitmapCache = BitmapCache.getInstance();
		messageId = "0";
		pageSize = "50";
	}
	
	/**
	 * Shows the share dialog centred, with its width set to 680 design units scaled by
	 * DensityUtil. The width is changed after show() so that the window already exists when its
	 * attributes are edited.
	 */
	static void showShareDialog(ActivityDetailFragmentView2 view) {
		Dialog shareDialog = new ShareDialog(view.activity, false, true, view);
		shareDialog.show();
		Window window = shareDialog.getWindow();
		WindowManager.LayoutParams attributes = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		attributes.width = DensityUtil.scaleToDevice(view.activity, 680);
		window.setAttributes(attributes);
	}
	
	/**
	 * Opens the send-talk page for this activity. It uses request code 9 for view type 1 and 29
	 * for view type 21. Any other view type, or any other host, opens nothing.
	 */
	static void showActivityById(ActivityDetailFragmentView2 view) {
		if (view.fragment instanceof ActivityMainFragment) {
			if (((ActivityMainFragment) view.fragment).getViewType() == 1) {
				FragmentNavigator.showSendTalk(view.activity, view.fragment, 9, view.activityBean.getActivityId());
			} else if (((ActivityMainFragment) view.fragment).getViewType() == 21) {
				FragmentNavigator.showSendTalk(view.activity, view.fragment, 29, view.activityBean.getActivityId());
			}
		} else if (view.fragment instanceof ActivityMyParticipateFragment) {
			if (((ActivityMyParticipateFragment) view.fragment).getCurrentType() == 1) {
				FragmentNavigator.showSendTalk(view.activity, view.fragment, 9, view.activityBean.getActivityId());
			} else if (((ActivityMyParticipateFragment) view.fragment).getCurrentType() == 21) {
				FragmentNavigator.showSendTalk(view.activity, view.fragment, 29, view.activityBean.getActivityId());
			}
		}
	}
	
	/**
	 * Starts ActivityUserPositionActivity with this activity's bean and this class's name as the
	 * requester. The view type is added only when the host is an ActivityMainFragment.
	 */
	static void showUserPositions(ActivityDetailFragmentView2 view) {
		Bundle bundle = new Bundle();
		bundle.putString("requestName", "ActivityDetailFragmentView2");
		bundle.putParcelable("currentActivity", view.activityBean);
		bundle.putString("requestpage", "0");
		bundle.putString("requestviewname", "ActivityDetailFragmentView2");
		if (view.fragment instanceof ActivityMainFragment) {
			bundle.putString("requestViewType", String.valueOf(((ActivityMainFragment) view.fragment).getViewType()));
		}
		FragmentNavigator.launchActivity(view.activity, ActivityUserPositionActivity.class, bundle);
	}
	
	/**
	 * Switches the main pager to page 1 and hands the activity id to MyTrackFragment. This happens
	 * only when the "tracktype" preference parses to 0, the user is logged in, a type-3 record
	 * exists for this user and activity, and MyTrackFragment has an instance. A non-numeric
	 * preference value makes parseInt throw.
	 */
	static void startTrack(ActivityDetailFragmentView2 view) {
		if (Integer.parseInt(view.prefs.getString("tracktype", "0")) == 0 && AppUtils.isLoggedIn(view.activity)
				&& view.app.getBannerManager().existsWithType(view.activityBean.getActivityId(), AppUtils.getUserId(view.activity), 3)
				&& MyTrackFragment.getInstance() != null) {
			MyTrackFragment.getInstance().setActivity(view.activityBean.getActivityId(), view.fragment);
			((MainFragmentActivity) view.activity).getViewPager().setCurrentItem(1);
		}
	}
	
	/**
	 * Opens MessageActivity for this activity with isChannel set to false, naming this class as
	 * the requesting view.
	 */
	static void openMessages(ActivityDetailFragmentView2 view) {
		Bundle bundle = new Bundle();
		bundle.putBoolean("isChannel", false);
		bundle.putString("requestName", "MessageFragmentSit");
		bundle.putParcelable("currentActivity", view.activityBean);
		bundle.putString("requestpage", "0");
		bundle.putString("requestviewname", "ActivityDetailFragmentView2");
		FragmentNavigator.launchActivity(view.activity, MessageActivity.class, bundle);
	}
	
	/**
	 * A logged-out user gets the login-required alert instead. The request codes depend on the
	 * host: main type 1 uses 5, 6 and 7; main type 21 uses 23, 24 and 27; participate type 21 uses
	 * 25, 26 and 27.
	 */
	static void joinActivity(ActivityDetailFragmentView2 view) {
		if (AppUtils.isLoggedIn(view.activity)) {
			if (view.fragment instanceof ActivityMainFragment) {
				if (((ActivityMainFragment) view.fragment).getViewType() == 1) {
					// joinType "3" opens the choice page, "1" the password page and "2"
					// the application page. Any other value does nothing.
					if (view.activityBean.getJoinType().equals("3")) {
						FragmentNavigator.showJoinMain(view.activity, view.fragment, 5, view.activityBean);
					} else if (view.activityBean.getJoinType().equals("1")) {
						FragmentNavigator.showJoinPassword(view.activity, view.fragment, 6, view.activityBean);
					} else if (view.activityBean.getJoinType().equals("2")) {
						FragmentNavigator.showJoinApply(view.activity, view.fragment, 7, view.activityBean);
					}
				} else if (((ActivityMainFragment) view.fragment).getViewType() == 21) {
					if (view.activityBean.getJoinType().equals("3")) {
						FragmentNavigator.showJoinMain(view.activity, view.fragment, 23, view.activityBean);
					} else if (view.activityBean.getJoinType().equals("1")) {
						FragmentNavigator.showJoinPassword(view.activity, view.fragment, 24, view.activityBean);
					} else if (view.activityBean.getJoinType().equals("2")) {
						FragmentNavigator.showJoinApply(view.activity, view.fragment, 27, view.activityBean);
					}
				}
			} else if (view.fragment instanceof ActivityMyParticipateFragment) {
				// For the participate list of type 1, the choice page opens whatever the joinType
				// is.
				if (((ActivityMyParticipateFragment) view.fragment).getCurrentType() == 1) {
					FragmentNavigator.showJoinMain(view.activity, view.fragment, 5, view.activityBean);
				} else if (((ActivityMyParticipateFragment) view.fragment).getCurrentType() == 21) {
					if (view.activityBean.getJoinType().equals("3")) {
						FragmentNavigator.showJoinMain(view.activity, view.fragment, 25, view.activityBean);
					} else if (view.activityBean.getJoinType().equals("1")) {
						FragmentNavigator.showJoinPassword(view.activity, view.fragment, 26, view.activityBean);
					} else if (view.activityBean.getJoinType().equals("2")) {
						FragmentNavigator.showJoinApply(view.activity, view.fragment, 27, view.activityBean);
					}
				}
			}
		} else {
			view.showLoginRequired();
		}
	}
	
	/**
	 * Opens the plan detail page for this activity with request code 8 for type 1 and 28 for type
	 * 21. Other types open nothing.
	 */
	static void showActivityInfo(ActivityDetailFragmentView2 view) {
		if (view.fragment instanceof ActivityMainFragment) {
			if (((ActivityMainFragment) view.fragment).getViewType() == 1) {
				FragmentNavigator.showDetailPlan(view.activity, view.fragment, 8, view.activityBean);
			} else if (((ActivityMainFragment) view.fragment).getViewType() == 21) {
				FragmentNavigator.showDetailPlan(view.activity, view.fragment, 28, view.activityBean);
			}
		} else if (view.fragment instanceof ActivityMyParticipateFragment) {
			if (((ActivityMyParticipateFragment) view.fragment).getCurrentType() == 1) {
				FragmentNavigator.showDetailPlan(view.activity, view.fragment, 8, view.activityBean);
			} else if (((ActivityMyParticipateFragment) view.fragment).getCurrentType() == 21) {
				FragmentNavigator.showDetailPlan(view.activity, view.fragment, 28, view.activityBean);
			}
		}
	}
	
	/**
	 * Moves the main pager to page 4 and refreshes the user info there, but only if
	 * ConfigurationMainFragment has an instance.
	 */
	static void openConfiguration(ActivityDetailFragmentView2 view) {
		if (ConfigurationMainFragment.getInstance() != null) {
			((MainFragmentActivity) view.activity).getViewPager().setCurrentItem(4);
			ConfigurationMainFragment.getInstance().refreshUserInfo();
		}
	}
	
	/**
	 * Shows the footer with a "no comment" or "no content" label and hides its spinner. noComment
	 * picks which of the two strings is used.
	 */
	static void showNoMoreContent(ActivityDetailFragmentView2 view, boolean noComment) {
		view.showLoadingLayout();
		// The label and progress bar are looked up on latestInstance. After 3000 ms,
		// ActivityDetailFooterTask receives both of them.
		TextView loadText = (TextView) latestInstance.rootView.findViewById(R.id.loadTv);
		if (noComment) {
			loadText.setText(latestInstance.activity.getString(R.string.alert_not_comment));
		} else {
			loadText.setText(latestInstance.activity.getString(R.string.alert_not_content));
		}
		ProgressBar progressBar = (ProgressBar) latestInstance.rootView.findViewById(R.id.loadProgressBar);
		progressBar.setVisibility(View.GONE);
		latestInstance.loadingLayout.postDelayed(new ActivityDetailFooterTask(view, loadText, progressBar), 3000L);
	}
	
	/**
	 * Decodes the cached file, scales it to 146 by 146 design units and crops it to a circle
	 * before showing it. If any step throws, the error is printed and the logo stays as it was.
	 */
	void loadUserLogo(File userLogoFile) {
		try {
			Bitmap userLogoBitmap = BitmapUtils.decodeScaledFile(activity, userLogoFile);
			userLogoBitmap = BitmapUtils.scaleToSize(userLogoBitmap, DensityUtil.scaleToDevice(activity, 146), DensityUtil.scaleToDevice(activity, 146));
			userLogoBitmap = BitmapUtils.toCircle(userLogoBitmap);
			userLogo.setImageBitmap(userLogoBitmap);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Looks up the club name in the app's share manager, parsing channelId as an int. If the
	 * manager holds no entries yet, ClubInfoLoadTask runs on a new thread. If the id is not found,
	 * the channel views stay unchanged.
	 */
	void loadChannel(String channelId) {
		if (app.getShareManager().count() > 0) {
			GroupInfoBean group = app.getShareManager().findById(Integer.parseInt(channelId));
			if (group != null) {
				channelText.setText(group.getName());
				channelImage.setImageResource(R.drawable.activity_channel_gray_2);
				channelText.setVisibility(View.VISIBLE);
				channelImage.setVisibility(View.VISIBLE);
			}
		} else {
			new Thread(new ClubInfoLoadTask(this)).start();
		}
	}
	
	/**
	 * A null or empty list renders nothing, but the pull-up and pull labels are reset in either
	 * case.
	 */
	static void showMessages(ActivityDetailFragmentView2 view, List list) {
		if (list != null && list.size() > 0) {
			if (view.showLoading) {
				ToastUtil.showToast(view.activity, view.activity.getString(R.string.loading), -2);
			}
			view.showLoading = false;
			if (view.refreshing) {
				view.directMsgLayout.removeAllViews();
			}
			// The bitmap cache is cleared once per batch, before any item of the batch is built.
			BitmapCache.clearCache();
			// Trace of the delay: index 0 raises it to 1000 ms and indexes 1 to 3 keep it. Index 4
			// raises it to 2000 ms, index 8 to 3000 ms, and so on, so item 5 is added at 2000 ms.
			int delay = 0;
			for (int index = 0; index < list.size(); index++) {
				view.messagesLoaded = true;
				view.messageCount++;
				ChatMessage message = (ChatMessage) list.get(index);
				if (view.bitmapCache == null) {
					view.bitmapCache = BitmapCache.getInstance();
				}
				ActivityDirectMsgItemFragmentView itemView = new ActivityDirectMsgItemFragmentView(view.activity, view.fragment, view,
						message, view.bitmapCache);
				itemView.initViews();
				// items are added in groups of four, one second apart
				if (index % 4 == 0) {
					delay += 1000;
				}
				int lastIndex = list.size() - 1;
				int count = view.messageCount;
				ActivityDetailAddViewTask addRunnable = new ActivityDetailAddViewTask(view, itemView, index, lastIndex);
				view.directMsgLayout.postDelayed(addRunnable, delay);
				// Posted 1010 ms after the add task of the same item. For item 5 that is 3010 ms.
				itemView.postDelayed(new ActivityDetailUpdateItemTask(view, itemView, count, index, lastIndex), delay + 1000 + 10);
			}
			// A fresh touch listener is set for every non-empty batch and replaces the previous
			// one.
			view.scrollView.setOnTouchListener(new ActivityDetailTouchListener(view));
		}
		view.pullRefreshView.showPullUpLabel();
		view.pullRefreshView.showPullLabel();
	}
	
	/**
	 * The progress dialog is shown first; the sharing itself runs on a new thread with the chosen
	 * target.
	 */
	private void shareTo(String target) {
		DialogUtils.showProgressDialog(activity, true);
		new Thread(new ActivityDetailShareTask(this, target)).start();
	}
	
	/**
	 * Writes each online user into the app's photo manager, keyed by userId. It updates an
	 * existing row or inserts a new one, stamping the current time and storing the user's state as
	 * the channel id. Then it rebuilds the gallery strip with one OnlineUser2AdaperView per user.
	 * A null or empty list changes nothing.
	 */
	static void showOnlineUsers(ActivityDetailFragmentView2 view, List list) {
		int index = 0;
		if (list != null && list.size() > 0) {
			// An unchecked cast: the list is expected to hold UserInfo objects.
			for (UserInfo onlineUser : (List<UserInfo>) list) {
				if (view.app.getPhotoManager().countByUserId(onlineUser.getUserId()) > 0) {
					ChannelUserBean bean = view.app.getPhotoManager().findByUserId(onlineUser.getUserId());
					bean.setUserId(onlineUser.getUserId());
					bean.setUserName(onlineUser.getUserName());
					bean.setChannelLoginTime(onlineUser.getLoginTime());
					bean.setEditTime(DateUtil.nowInPattern("yyyy-MM-dd HH:mm:ss"));
					bean.setChannelId(onlineUser.getState());
					view.app.getPhotoManager().update(bean);
					continue;
				}
				ChannelUserBean bean = new ChannelUserBean();
				bean.setUserId(onlineUser.getUserId());
				bean.setUserName(onlineUser.getUserName());
				bean.setChannelLoginTime(onlineUser.getLoginTime());
				bean.setEditTime(DateUtil.nowInPattern("yyyy-MM-dd HH:mm:ss"));
				bean.setChannelId(onlineUser.getState());
				view.app.getPhotoManager().insert(bean);
			}
			if (list != null) {
				if (list.size() > 0) {
					view.onlineUserLine.setVisibility(View.VISIBLE);
					view.horizontalScroll.setVisibility(View.VISIBLE);
					int size = list.size();
					// The strip's width is size * 135 + 116 design units, but never less than 720.
					// For example, 3 users give 521, which is raised to 720, while 6 users give
					// 926.
					int galleryWidth = DensityUtil.scaleToDevice(view.activity, size * 135 + 116);
					int width = galleryWidth < DensityUtil.scaleToDevice(view.activity, 720) ? DensityUtil.scaleToDevice(view.activity, 720)
							: galleryWidth;
					view.galleryLayout.removeAllViews();
					// The value -1 is MATCH_PARENT, so the strip fills the height of its parent.
					FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, -1);
					view.galleryLayout.setLayoutParams(params);
					for (; index < list.size(); index++) {
						OnlineUser2AdaperView userView = new OnlineUser2AdaperView(view.activity, view.fragment,
								(UserInfo) list.get(index), view.activityBean);
						userView.initViews();
						view.galleryLayout.addView(userView);
						AppUtils.setViewMargins(view.activity, userView, -1, -1, 25);
						AppUtils.setViewSize(view.activity, userView, 116, -1);
					}
					return;
				}
				view.onlineUserLine.setVisibility(View.GONE);
				view.horizontalScroll.setVisibility(View.GONE);
				return;
			}
			view.onlineUserLine.setVisibility(View.GONE);
			view.horizontalScroll.setVisibility(View.GONE);
			return;
		}
	}
	
	/**
	 * A zero delay still defers the check until the layout's message queue reaches it, after the
	 * current work.
	 */
	static void scheduleDirectMsgUpdate(ActivityDetailFragmentView2 view) {
		view.directMsgLayout.postDelayed(new ActivityDetailCheckVisibleTask(view), 0L);
	}
	
	/**
	 * Builds and shows the "activity closed" alert, with a confirm listener and a cancel listener.
	 * Nothing happens if this view's dialog is already showing.
	 */
	static void showActivityClosedAlert(ActivityDetailFragmentView2 view) {
		if (view.dialog == null || !view.dialog.isShowing()) {
			ActivityDetailPositiveClickListener listener = new ActivityDetailPositiveClickListener(view);
			view.dialog = DialogUtils.buildDialog(view.activity, null,
					view.activity.getString(R.string.alert_activity_close), true,
					view.activity.getString(R.string.confirm), null, listener, null).create();
			view.dialog.setOnCancelListener(new ActivityDetailCancelListener(view));
			view.dialog.show();
		}
	}
	
	public static ActivityDetailFragmentView2 getMainInstance() {
		return mainInstance;
	}
	
	/**
	 * Shows the cached big image if the file exists. A file at least 720 design units wide is
	 * scaled down to that width and centred, and a narrower one fills the frame with CENTER_CROP.
	 * Errors are printed and the image is left as it was.
	 */
	static void loadBigImage(ActivityDetailFragmentView2 view) {
		File cacheFile = new File(view.activity.getFilesDir().getAbsolutePath() + File.separator + StoragePaths.DIRECT_ACTIVITY_IMAGE_PATH
				+ File.separator + view.activityBean.getActivityId() + ".jpg");
		boolean exists = cacheFile.exists();
		try {
			if (exists) {
				Bitmap bmp = BitmapUtils.decodeScaledFile(view.activity, cacheFile);
				DensityUtil.scaleToDevice(view.activity, 720);
				DensityUtil.scaleToDevice(view.activity, 422);
				if (BitmapUtils.getImageWidth(cacheFile) >= DensityUtil.scaleToDevice(view.activity, 720)) {
					bmp = BitmapUtils.scaleToWidth(bmp, DensityUtil.scaleToDevice(view.activity, 720));
					view.bigImage.setScaleType(ImageView.ScaleType.CENTER);
				} else {
					view.bigImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
				}
				view.bigImage.setImageBitmap(bmp);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public static ActivityDetailFragmentView2 getParticipateInstance() {
		return participateInstance;
	}
	
	public static ResultCallback getResultCallback() {
		return resultCallback;
	}
	
	public static ActivityDetailFragmentView2 getLatestInstance() {
		return latestInstance;
	}
	
	/**
	 * When the bean has an id and loading is enabled, it keeps a single online-users task, then
	 * loads the wall and starts ActivityDetailWatchTask on a new thread. When there is no bean or
	 * id yet, it starts the detail load task for activityId instead.
	 */
	static void loadDetail(ActivityDetailFragmentView2 view) {
		if (view.activityBean != null && !TextUtils.isEmpty(view.activityBean.getActivityId())) {
			if (view.loadEnabled) {
				// The loop runs at most two passes: either it creates a task, or it cancels the
				// existing one and loops back to create another. If cancelRequested is set, it
				// keeps the existing task and leaves the loop.
				while (true) {
					if (view.onlineUsersTask == null) {
						view.onlineUsersTask = new ActivityOnlineUsersTask(view, view.activityBean.getActivityId());
						view.onlineUsersTask.execute();
						break;
					}
					if (view.cancelRequested) {
						break;
					}
					view.onlineUsersTask.cancel(true);
					view.onlineUsersTask = null;
				}
				view.loadMessages();
				new Thread(new ActivityDetailWatchTask(view)).start();
				return;
			}
		} else if (!TextUtils.isEmpty(view.activityId) && view.loadEnabled) {
			view.startLoadTask();
		}
	}
	
	/**
	 * Shows the input-error alert, whose confirm and cancel listeners are the retry ones. It is
	 * skipped while this view's dialog is showing.
	 */
	static void showInputErrorAlert(ActivityDetailFragmentView2 view) {
		if (view.dialog == null || !view.dialog.isShowing()) {
			ActivityDetailRetryClickListener listener = new ActivityDetailRetryClickListener(view);
			view.dialog = DialogUtils.buildDialog(view.activity, null,
					view.activity.getString(R.string.inputValueError), true,
					view.activity.getString(R.string.confirm), null, listener, null).create();
			view.dialog.setOnCancelListener(new ActivityDetailRetryCancelListener(view));
			view.dialog.show();
		}
	}
	
	/**
	 * Shows the footer with the "refreshing" label and a visible spinner, both taken from
	 * latestInstance.
	 */
	static void showRefreshingFooter(ActivityDetailFragmentView2 view) {
		view.showLoadingLayout();
		((TextView) latestInstance.rootView.findViewById(R.id.loadTv))
				.setText(latestInstance.activity.getString(R.string.pull_to_refresh_footer_refreshing_label));
		((ProgressBar) latestInstance.rootView.findViewById(R.id.loadProgressBar)).setVisibility(View.VISIBLE);
	}
	
	/**
	 * Runs at most two passes. A running task is kept; a task that is not running is cancelled
	 * with interruption and replaced by a new ActivityDetailLoadTask for activityId.
	 */
	final void startLoadTask() {
		while (true) {
			if (loadTask != null) {
				if (loadRunning)
					return;
				loadTask.cancel(true);
				loadTask = null;
				continue;
			}
			
			loadTask = new ActivityDetailLoadTask(this, activityId);
			loadTask.execute();
			break;
		}
	}
	
	static void hideLoadingLayout(ActivityDetailFragmentView2 view) {
		if (view.loadingLayout.getVisibility() == View.VISIBLE) {
			view.loadingLayout.setVisibility(View.GONE);
		}
	}
	
	/**
	 * True when the user is logged in, the bean has an id, and the banner manager holds a type-3
	 * record for this activity and user.
	 */
	private boolean isTrackReady() {
		if (!AppUtils.isLoggedIn(activity) || TextUtils.isEmpty(activityBean.getActivityId()))
			return false;
		
		boolean hasTrackPoints = app.getBannerManager().existsWithType(
				activityBean.getActivityId(), 
				AppUtils.getUserId(activity), 
				3);
		
		return hasTrackPoints;
	}
	
	/**
	 * Adds two more conditions to the record check: the activity must not have ended (statusType
	 * 3), and the "tracktype" preference must be 0. With both other conditions met, an ended
	 * activity or another track type makes isTrackReady true and this false.
	 */
	private boolean canStartTrack() {
		if (statusType == 3)
			return false;
		
		int trackType = Integer.parseInt(prefs.getString("tracktype", "0"));
		
		boolean enableTrack = trackType == 0;
		
		if (!enableTrack)
			return false;
		
		boolean isLoggedIn = AppUtils.isLoggedIn(activity);
		
		if (!isLoggedIn)
			return false;
		
		boolean hasTrackPoints = app.getBannerManager().existsWithType(
				activityBean.getActivityId(), 
				AppUtils.getUserId(activity), 
				3);
		
		return hasTrackPoints;
	}
	
	final void showLoadingLayout() {
		if (loadingLayout.getVisibility() == View.GONE)
			loadingLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Runs at most two passes. While busy is set, no new task starts and pendingReload records the
	 * request. Otherwise it cancels any existing task and starts ActivityMessagesTask from the
	 * current messageId.
	 */
	final void loadMessages() {
		while (true) {
			if (messagesTask != null) {
				if (busy) {
					pendingReload = true;
					return;
				}
				messagesTask.cancel(true);
				messagesTask = null;
				continue;
			}
			
			pendingReload = false;
			messagesTask = new ActivityMessagesTask(this, messageId);
			messagesTask.execute();
			break;
		}
	}
	
	/**
	 * Shows the "must log in" alert with confirm and cancel listeners. It returns at once if this
	 * view's dialog is already showing.
	 */
	final void showLoginRequired() {
		if (dialog != null && dialog.isShowing())
			return;
		
		ActivityDetailDeleteClickListener listener = new ActivityDetailDeleteClickListener(this);
		AlertDialog.Builder builder = DialogUtils.buildDialog(activity, 
				null, 
				activity.getString(R.string.noLoginCannotOperation), 
				true, 
				activity.getString(R.string.confirm), 
				null, 
				listener, 
				null);
		dialog = builder.create();
		dialog.setOnCancelListener(new ActivityDetailDeleteCancelListener(this));
		dialog.show();
	}
	
	/**
	 * Records which wall item was drawn last. getVisiblePosition gives the value back.
	 */
	final void setPosition(int position) {
		visiblePosition = position;
	}
	
	final int getVisiblePosition() {
		return visiblePosition;
	}
	
	/**
	 * Called when the detail could not be loaded: a closed activity gets its alert, any other
	 * failure offers a retry.
	 */
	final void onErrorInfo() {
		if (hasError) {
			showActivityClosedAlert(this);
		} else {
			showInputErrorAlert(this);
		}
	}
	
	public final void setMode(int mode) {
		this.mode = mode;
	}
	
	/**
	 * Ignores refreshes from any other PullToRefreshView. Before the first posts arrive, it resets
	 * the paging state and reloads right away. Once posts are on screen, it hands the work to
	 * ActivityDetailRefreshTask after 400 ms.
	 */
	@Override
	public final void onPullRefresh(PullToRefreshView view) {
		if (view != pullRefreshView)
			return;
		
		skipPull = false;
		if (!messagesLoaded) {
			refreshing = true;
			firstLoad = true;
			messageCount = 0;
			messageId = "0";
			loadMessages();
		} else {
			pullRefreshView.postDelayed(new ActivityDetailRefreshTask(this), 400);
		}
	}
	
	/**
	 * Acts only on maps whose requestName equals this class's name. A type of "wexin" or
	 * "wexin_friend" starts sharing with that target. A sendFragmentName of
	 * "CustomOperationDeleteDivDialog" reloads the wall. The two checks are independent, so one
	 * map can trigger both.
	 */
	@Override
	public final void onResult(Map params) {
		if (params != null) {
			if (params.get("requestName") != null && !TextUtils.isEmpty((CharSequence) params.get("requestName"))) {
				if (((String) params.get("requestName")).equals("ActivityDetailFragmentView2")) {
					if (params.get("type") != null && !TextUtils.isEmpty((CharSequence) params.get("type"))) {
						if (((String) params.get("type")).equals("wexin")) {
							shareTo("wexin");
						} else if (((String) params.get("type")).equals("wexin_friend")) {
							shareTo("wexin_friend");
						}
					}
					
					// TextUtils.isEmpty is true for a missing key, so a map without
					// sendFragmentName skips the reload.
					if (!TextUtils.isEmpty((CharSequence) params.get("sendFragmentName")) && 
							((String) params.get("sendFragmentName")).equals("CustomOperationDeleteDivDialog")) {
						reloadMessages();
					}
				}
			}
		}
	}
	
	/**
	 * Required by ResultCallback; this view does nothing on an update.
	 */
	@Override
	public final void onUpdate() {
	}
	
	public final void setShareEnabled(boolean enableShare) {
		shareDialogEnabled = enableShare;
	}
	
	public final boolean isDetailEnabled() {
		return detailEnabled;
	}
	
	public final void resetMessagesLoaded() {
		messagesLoaded = false;
	}
	
	public final void setDetailEnabled(boolean enabled) {
		detailEnabled = enabled;
	}
	
	public final int getMode() {
		return mode;
	}
	
	public final Activity getActivity() {
		return activity;
	}
	
	public final Fragment getFragment() {
		return fragment;
	}
	
	/**
	 * Returns null both when no bean is loaded and when the bean has an empty id, so callers see a
	 * usable bean or nothing.
	 */
	public final ActivityBean getActivityBean() {
		if (activityBean == null || TextUtils.isEmpty(activityBean.getActivityId()))
			return null;
		
		return activityBean;
	}

	/**
	 * Inflates the page into this layout and sizes each part in design units through AppUtils and
	 * DensityUtil. It hides the wall and the divider lines until they are filled, sets up pulling
	 * down to refresh (pulling up is disabled), and attaches the click listeners. It must run
	 * before bindData and the loaders, because they use the view fields set here.
	 */
	public final void initViews() {
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.activity_detail_fragment_2_layout, this);
		
		headLayout = (RelativeLayout) rootView.findViewById(R.id.headLayout);
		AppUtils.setViewSize(activity, headLayout, LayoutParams.MATCH_PARENT, 100);
		backButton = (ImageButton) rootView.findViewById(R.id.topLeftImgBtn);
		AppUtils.setRelativeViewSize(activity, backButton, 126, 64);
		shareButton = (ImageButton) rootView.findViewById(R.id.topSharedBtn);
		AppUtils.setRelativeViewSize(activity, shareButton, 122, 100);
		topTitleText = (TextView) rootView.findViewById(R.id.topTv);
		shareButton.setVisibility(View.VISIBLE);
		
		bigImage = (ImageView) rootView.findViewById(R.id.activityDetailTopBigImg);
		AppUtils.setRelativeViewSize(activity, bigImage, LayoutParams.MATCH_PARENT, 422);
		
		userLogo = (ImageView) rootView.findViewById(R.id.activityDetailTopUserLogo);
		AppUtils.setRelativeViewSize(activity, userLogo, 160, 160);
		AppUtils.setRelativeViewMargins(activity, userLogo, -80, -1, 30, -1);
		leaderImage = (ImageView) rootView.findViewById(R.id.activityDetailTopUserIsLeaderImg);
		AppUtils.setRelativeViewSize(activity, leaderImage, 40, 40);
		AppUtils.setRelativeViewMargins(activity, leaderImage, 40, -1, 150, -1);
		userNameText = (TextView) rootView.findViewById(R.id.activityDetailTopUserTv);
		AppUtils.setRelativeViewSize(activity, userNameText, 160, -1);
		AppUtils.setRelativeViewMargins(activity, userNameText, 10, -1, -1, -1);
		
		nameText = (TextView) rootView.findViewById(R.id.activityDetailTopNameTv);
		
		descText = (TextView) rootView.findViewById(R.id.activityDetailTopDesTv);
		AppUtils.setViewSize(activity, descText, 500, -1);
		
		typeLayout = (RelativeLayout) rootView.findViewById(R.id.activityDetailTopTypeLayout);
		AppUtils.setRelativeViewMargins(activity, typeLayout, 10, -1, 30, 30);
		
		typeImage = (ImageView) rootView.findViewById(R.id.activityTypeImg);
		AppUtils.setViewSize(activity, typeImage, 34, 34);
		regionImage = (ImageView) rootView.findViewById(R.id.activityRegionImg);
		AppUtils.setViewSize(activity, regionImage, 34, 34);
		
		typeText = (TextView) rootView.findViewById(R.id.activityTypeTv);
		regionText = (TextView) rootView.findViewById(R.id.activityRegionTv);
		
		channelImage = (ImageView) rootView.findViewById(R.id.activityChannelNameImg);
		AppUtils.setViewSize(activity, channelImage, 34, 34);
		channelText = (TextView) rootView.findViewById(R.id.activityChannelNameTv);
		
		arrowImage = (ImageView) rootView.findViewById(R.id.activityArraw);
		AppUtils.setRelativeViewSize(activity, arrowImage, 40, 40);
		AppUtils.setRelativeViewMargins(activity, arrowImage, 20, -1, -1, -1);
		
		startTimeImage = (ImageView) rootView.findViewById(R.id.activityStartTimeImg);
		AppUtils.setViewSize(activity, startTimeImage, 34, 34);
		
		operationLayout = (RelativeLayout) rootView.findViewById(R.id.activityTopOperationLayout);
		AppUtils.setRelativeViewSize(activity, operationLayout, LayoutParams.MATCH_PARENT, 100);
		
		mapDirectLayout = (LinearLayout) rootView.findViewById(R.id.activityMapDirectBtnLayout);
		
		trackLayout = (LinearLayout) rootView.findViewById(R.id.activityTrackBtnLayout);
		
		msgLayout = (LinearLayout) rootView.findViewById(R.id.activityMsgBtnLayout);
		
		joinLayout = (LinearLayout) rootView.findViewById(R.id.activityJoinBtnLayout);
		
		trackImage = (ImageView) rootView.findViewById(R.id.activityTrackBtnImg);
		AppUtils.setViewSize(activity, trackImage, 40, 40);
		
		msgImage = (ImageView) rootView.findViewById(R.id.activityMsgBtnImg);
		AppUtils.setViewSize(activity, msgImage, 40, 40);
		
		mapImage = (ImageView) rootView.findViewById(R.id.activityMapBtnImg);
		AppUtils.setViewSize(activity, mapImage, 40, 40);
		
		talkAreaLayout = (RelativeLayout) rootView.findViewById(R.id.activityTalkAreaLayout);
		AppUtils.setViewSize(activity, talkAreaLayout, LayoutParams.MATCH_PARENT, 116);
		
		talkAreaImage = (ImageView) rootView.findViewById(R.id.activityTalkAreaImg);
		AppUtils.setRelativeViewSize(activity, talkAreaImage, 84, 54);
		
		talkAreaBtnLayout = (LinearLayout) rootView.findViewById(R.id.activityTalkAreaBtnLayout);
		AppUtils.setRelativeViewSize(activity, talkAreaBtnLayout, 250, 108);
		
		horizontalScroll = (HorizontalScrollView) rootView.findViewById(R.id.myHorizontalScroll);
		horizontalScroll.setVisibility(View.VISIBLE);
		galleryLayout = (LinearLayout) rootView.findViewById(R.id.mygallery);
		// Takes the gallery's existing FrameLayout params and sets the width to match its parent
		// and the height to 184 design units.
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) galleryLayout.getLayoutParams();
		params.width = LayoutParams.MATCH_PARENT;
		params.height = DensityUtil.scaleToDevice(activity, 184);
		galleryLayout.setLayoutParams(params);
		scrollView = (ScrollView) rootView.findViewById(R.id.myScrollView);
		
		onlineUserLine = rootView.findViewById(R.id.channelOnlineUserLine);
		AppUtils.hideView(onlineUserLine);
		
		dividerLine1 = rootView.findViewById(R.id.dividerLine01);
		AppUtils.hideView(dividerLine1);
		
		dividerLine2 = rootView.findViewById(R.id.dividerLine02);
		AppUtils.hideView(dividerLine2);
		
		startTimeText = (TextView) rootView.findViewById(R.id.activityStartTimeTv);
		
		directMsgLayout = (LinearLayout) rootView.findViewById(R.id.directMsgLayout);
		directMsgLayout.removeAllViews();
		directMsgLayout.setVisibility(View.GONE);
		
		pullRefreshView = (PullToRefreshView) rootView.findViewById(R.id.mPullRefreshView);
		// Pulling down calls onPullRefresh on this view; footer actions go to its ActionCallback
		// side.
		pullRefreshView.setOnHeaderRefreshListener((OnPullRefreshListener) this);
		pullRefreshView.setOnFooterRefreshListener((ActionCallback) this);
		pullRefreshView.setPullUpEnabled(false);
		pullRefreshView.setPullDownEnabled(true);
		
		loadingLayout = (LinearLayout) rootView.findViewById(R.id.bandsLoadingLayout);
		
		shareButton.setOnClickListener(new ActivityDetailActionClickListener(this));
		bigImage.setOnClickListener(new ActivityDetailImageClickListener(this));
		talkAreaBtnLayout.setOnClickListener(new ActivityDetailJoinClickListener(this));
		mapDirectLayout.setOnClickListener(new ActivityDetailWatchClickListener(this));
		trackLayout.setOnClickListener(new ActivityDetailMyContentClickListener(this));
		msgLayout.setOnClickListener(new ActivityDetailParticipateClickListener(this));
		joinLayout.setOnClickListener(new ActivityDetailReviewClickListener(this));
		backButton.setOnClickListener(new ActivityDetailRefreshClickListener(this));
		
		typeLayout.setOnClickListener(new DetailClickListener2(this));
		// After 500 ms, DetailRefreshRunnable receives this view, giving the layout time to be
		// attached first.
		typeLayout.postDelayed(new DetailRefreshRunnable(this), 500);
	}
	
	/**
	 * Fills the page from activityBean and does nothing while the bean is null. It may first offer
	 * the share prompt. It then derives the status from the time window, lays out the operation
	 * bar, and loads the big image and the organizer logo from cache or on background threads.
	 * Finally it fills the name, description, type, region, club, start time, organizer name and
	 * leader badge.
	 */
	public final void bindData() {
		if (activityBean != null) {
			if (shareDialogEnabled && (dialog == null || !dialog.isShowing())) {
				DismissDialogListener2 listener = new DismissDialogListener2(this);
				AlertDialog.Builder builder = DialogUtils.buildDialog(activity, 
						activity.getString(R.string.alert_shared_to_my_friends), 
						null, 
						true, 
						activity.getString(R.string.i_want_to_share), 
						activity.getString(R.string.later), 
						listener, 
						null);
				dialog = builder.create();
				dialog.show();
			}
			
			// If either time is empty, statusType, joinEnabled and operationVisible keep their
			// earlier values (1, true and false on a new view).
			if (!TextUtils.isEmpty(activityBean.getPopenTime()) && 
					!TextUtils.isEmpty(activityBean.getPcloseTime())) {
				startDiff = DateUtil.timeDiff(activityBean.getPopenTime(), DateUtil.nowInPattern("yyyy-MM-dd HH:mm:ss"), "m");
				endDiff = DateUtil.timeDiff(activityBean.getPcloseTime(), DateUtil.nowInPattern("yyyy-MM-dd HH:mm:ss"), "m");
				// Example: with startDiff -10 and endDiff 50, the activity is open, so statusType
				// becomes 1. With startDiff 30 it has not started, so statusType becomes 2. With
				// startDiff -90 and endDiff -30 it has ended, so statusType becomes 3.
				if (startDiff <= 0 && endDiff > 0) {
					statusType = 1;
					joinEnabled = true;
					operationVisible = true;
					directMsgLayout.setVisibility(View.GONE);
				} else if (startDiff > 0) {
					statusType = 2;
					joinEnabled = true;
					operationVisible = false;
					directMsgLayout.setVisibility(View.GONE);
				} else if (endDiff <= 0) {
					statusType = 3;
					joinEnabled = false;
					operationVisible = false;
					directMsgLayout.setVisibility(View.GONE);
				}
			}
			
			// The participate list of type 1 never offers joining.
			if (fragment instanceof ActivityMyParticipateFragment && 
					((ActivityMyParticipateFragment) fragment).getCurrentType() == 1) {
				joinEnabled = false;
			}
			
			// An existing type-3 record for this user and activity also removes the join button.
			if (!TextUtils.isEmpty(activityBean.getActivityId()) && 
					AppUtils.isLoggedIn(activity) && app.getBannerManager().existsWithType(
							activityBean.getActivityId(), 
							AppUtils.getUserId(activity), 
							3)) {
				joinEnabled = false;
			}
			
			// Buttons that share the bar split 680 design units between them: three buttons take
			// 230 each, two take 340, and one alone takes 680. Where two buttons remain, the left
			// one is pinned to the parent's left edge.
			if (operationVisible) {
				operationLayout.setVisibility(View.VISIBLE);
				
				if (isTrackReady() && canStartTrack()) {
					msgLayout.setVisibility(View.VISIBLE);
					trackLayout.setVisibility(View.VISIBLE);
					mapDirectLayout.setVisibility(View.VISIBLE);
					
					AppUtils.setRelativeViewSize(activity, mapDirectLayout, 
							230, 
							90);
					AppUtils.setRelativeViewSize(activity, msgLayout, 
							230, 
							90);
					AppUtils.setRelativeViewSize(activity, trackLayout, 
							230, 
							90);
				} else if (isTrackReady() && !canStartTrack()) {
					msgLayout.setVisibility(View.VISIBLE);
					trackLayout.setVisibility(View.GONE);
					mapDirectLayout.setVisibility(View.VISIBLE);
					
					AppUtils.setRelativeViewSize(activity, mapDirectLayout, 
							340, 
							90);
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mapDirectLayout.getLayoutParams();
					lp.alignWithParent = true;
					lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					mapDirectLayout.setLayoutParams(lp);
					
					AppUtils.setRelativeViewSize(activity, msgLayout, 
							340, 
							90);
				} else if (!isTrackReady() && canStartTrack()) {
					msgLayout.setVisibility(View.GONE);
					trackLayout.setVisibility(View.VISIBLE);
					mapDirectLayout.setVisibility(View.VISIBLE);
					
					if (joinEnabled) {
						joinLayout.setVisibility(View.VISIBLE);
						
						AppUtils.setRelativeViewSize(activity, mapDirectLayout, 
								230, 
								90);
						AppUtils.setRelativeViewSize(activity, joinLayout, 
								230, 
								90);
						AppUtils.setRelativeViewSize(activity, trackLayout, 
								230, 
								90);
					} else {
						joinLayout.setVisibility(View.GONE);
						
						AppUtils.setRelativeViewSize(activity, mapDirectLayout, 
								340, 
								90);
						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mapDirectLayout.getLayoutParams();
						lp.alignWithParent = true;
						lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						mapDirectLayout.setLayoutParams(lp);
						
						AppUtils.setRelativeViewSize(activity, joinLayout, 
								340, 
								90);
					}
				} else {
					msgLayout.setVisibility(View.GONE);
					trackLayout.setVisibility(View.GONE);
					mapDirectLayout.setVisibility(View.VISIBLE);
					
					if (joinEnabled) {
						joinLayout.setVisibility(View.VISIBLE);
						
						AppUtils.setRelativeViewSize(activity, mapDirectLayout, 
								340, 
								90);
						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mapDirectLayout.getLayoutParams();
						lp.alignWithParent = true;
						lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						mapDirectLayout.setLayoutParams(lp);
						
						AppUtils.setRelativeViewSize(activity, joinLayout, 
								340, 
								90);
					} else {
						joinLayout.setVisibility(View.GONE);
						
						AppUtils.setRelativeViewSize(activity, mapDirectLayout, 
								680, 
								90);
					}
				}
			} else {
				// While the activity is not open, the map button stays hidden. The bar is hidden
				// completely only when no track button, wall button or join button remains.
				if (isTrackReady() && canStartTrack()) {
					operationLayout.setVisibility(View.VISIBLE);
					trackLayout.setVisibility(View.VISIBLE);
					msgLayout.setVisibility(View.VISIBLE);
					mapDirectLayout.setVisibility(View.GONE);
					
					AppUtils.setRelativeViewSize(activity, trackLayout, 
							340, 
							90);
					AppUtils.setRelativeViewSize(activity, msgLayout, 
							340, 
							90);
					
					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) trackLayout.getLayoutParams();
					lp.alignWithParent = false;
					lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
					lp.addRule(RelativeLayout.CENTER_VERTICAL);
					trackLayout.setLayoutParams(lp);
					
					lp = (RelativeLayout.LayoutParams) msgLayout.getLayoutParams();
					lp.alignWithParent = false;
					lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
					lp.addRule(RelativeLayout.CENTER_VERTICAL);
					msgLayout.setLayoutParams(lp);
				} else if (isTrackReady() && !canStartTrack()) {
					operationLayout.setVisibility(View.VISIBLE);
					msgLayout.setVisibility(View.VISIBLE);
					trackLayout.setVisibility(View.GONE);
					mapDirectLayout.setVisibility(View.GONE);
					
					AppUtils.setRelativeViewSize(activity, msgLayout, 
							680, 
							90);
				} else if (!isTrackReady() && canStartTrack()) {
					operationLayout.setVisibility(View.VISIBLE);
					msgLayout.setVisibility(View.GONE);
					trackLayout.setVisibility(View.VISIBLE);
					mapDirectLayout.setVisibility(View.GONE);
					
					if (joinEnabled) {
						joinLayout.setVisibility(View.VISIBLE);
						
						AppUtils.setRelativeViewSize(activity, mapDirectLayout, 
								340, 
								90);
						RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mapDirectLayout.getLayoutParams();
						lp.alignWithParent = true;
						lp.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						mapDirectLayout.setLayoutParams(lp);
						
						AppUtils.setRelativeViewSize(activity, joinLayout, 
								340, 
								90);
					} else {
						joinLayout.setVisibility(View.GONE);
						
						AppUtils.setRelativeViewSize(activity, trackLayout, 
								680, 
								90);
					}
				} else {
					if (joinEnabled) {
						operationLayout.setVisibility(View.VISIBLE);
						msgLayout.setVisibility(View.GONE);
						trackLayout.setVisibility(View.GONE);
						mapDirectLayout.setVisibility(View.GONE);
						joinLayout.setVisibility(View.VISIBLE);
						
						AppUtils.setRelativeViewSize(activity, joinLayout, 
								680, 
								90);
					} else {
						operationLayout.setVisibility(View.GONE);
						msgLayout.setVisibility(View.GONE);
						trackLayout.setVisibility(View.GONE);
						mapDirectLayout.setVisibility(View.GONE);
						joinLayout.setVisibility(View.GONE);
					}
				}
			}
			
			if (AppUtils.isLoggedIn(activity)) {
				talkAreaBtnLayout.setVisibility(View.VISIBLE);
			} else {
				talkAreaBtnLayout.setVisibility(View.GONE);
			}
			
			// The big image is cached as <activity id>.jpg under DIRECT_ACTIVITY_IMAGE_PATH in the
			// app's files directory. If that file is missing, ImageDownloadTask fetches it on a
			// new thread.
			File cacheFile = new File(activity.getFilesDir().getAbsolutePath() + File.separator + StoragePaths.DIRECT_ACTIVITY_IMAGE_PATH + 
					File.separator + activityBean.getActivityId() + ".jpg");
			if (cacheFile.exists()) {
				try {
					Bitmap bmp = BitmapUtils.decodeScaledFile(activity, cacheFile);
					int maxWidth = DensityUtil.scaleToDevice(activity, 720);
					int maxHeight = DensityUtil.scaleToDevice(activity, 422);
					int imageWidth = BitmapUtils.getImageWidth(cacheFile);
					maxWidth = DensityUtil.scaleToDevice(activity, 720);
					// An image at least 720 design units wide is scaled to that width and centred;
					// a narrower one fills the frame with CENTER_CROP.
					if (imageWidth >= maxWidth) {
						bmp = BitmapUtils.scaleToWidth(bmp, maxWidth);
						bigImage.setScaleType(ImageView.ScaleType.CENTER);
					} else {
						bigImage.setScaleType(ImageView.ScaleType.CENTER_CROP);
					}
					bigImage.setImageBitmap(bmp);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				new Thread(new ImageDownloadTask(this)).start();
			}
			
			// The organizer's logo is cached as user/<local user id>.dat in the files directory.
			// If it is missing, ActivityDetailSaveUserImageTask saves it on a new thread.
			File userLogoFile = new File(activity.getFilesDir().getAbsolutePath() + File.separator + "user" + 
					File.separator + activityBean.getLocalUserId() + ".dat");
			if (userLogoFile.exists()) {
				loadUserLogo(userLogoFile);
			} else {
				new Thread(new ActivityDetailSaveUserImageTask(this)).start();
			}
			
			if (!TextUtils.isEmpty(activityBean.getActivityName())) {
				nameText.setText(activityBean.getActivityName());
				topTitleText.setText(activityBean.getActivityName());
			}
			
			if (!TextUtils.isEmpty(activityBean.getActivityDesc())) {
				descText.setText(activityBean.getActivityDesc());
			}
			
			// Type codes "1", "2", "3", "4" and "99" each pick an icon and a label. Any other
			// non-empty code blanks both, and an empty code leaves them as they were.
			if (!TextUtils.isEmpty(activityBean.getActivityType())) {
				if (activityBean.getActivityType().equals("4")) {
					typeImage.setImageResource(R.drawable.activity_type_pb_gray_2);
					typeText.setText(activity.getString(R.string.activity_type_04));
				} else if (activityBean.getActivityType().equals("2")) {
					typeImage.setImageResource(R.drawable.activity_type_tb_gray_2);
					typeText.setText(activity.getString(R.string.activity_type_02));
				} else if (activityBean.getActivityType().equals("1")) {
					typeImage.setImageResource(R.drawable.activity_type_qc_gray_2);
					typeText.setText(activity.getString(R.string.activity_type_01));
				} else if (activityBean.getActivityType().equals("3")) {
					typeImage.setImageResource(R.drawable.activity_type_zj_gray_2);
					typeText.setText(activity.getString(R.string.activity_type_03));
				} else if (activityBean.getActivityType().equals("99")) {
					typeImage.setImageResource(R.drawable.activity_type_qt_gray_2);
					typeText.setText(activity.getString(R.string.activity_type_99));
				} else {
					typeImage.setImageResource(android.R.color.transparent);
					typeText.setText("");
				}
			}
			
			// The region id is parsed and looked up through CityDao. Any exception is printed and
			// the region text stays unchanged.
			if (!TextUtils.isEmpty(activityBean.getRegion())) {
				try {
					String regionName = CityDao.findByRegionId(Integer.parseInt(activityBean.getRegion()), activity).getTitle();
					regionText.setText(regionName);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			// Club id "0" shows an empty label with a transparent icon. An empty club id shows an
			// empty label with the channel icon. Any other id goes through loadChannel.
			if (!TextUtils.isEmpty(activityBean.getClubId())) {
				if (activityBean.getClubId().equals("0")) {
					channelText.setText("");
					channelImage.setImageResource(android.R.color.transparent);
					channelText.setVisibility(View.VISIBLE);
					channelImage.setVisibility(View.VISIBLE);
				} else {
					loadChannel(activityBean.getClubId());
				}
			} else {
				channelText.setText("");
				channelImage.setImageResource(R.drawable.activity_channel_gray_2);
				channelText.setVisibility(View.VISIBLE);
				channelImage.setVisibility(View.VISIBLE);
			}
			
			if (!TextUtils.isEmpty(activityBean.getPopenTime())) {
				try {
					startTimeText.setText(DateUtil.toLocalTime(activityBean.getPopenTime()));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			
			if (!TextUtils.isEmpty(activityBean.getChannelToUserName())) {
				userNameText.setText(activityBean.getChannelToUserName());
			}
			
			// "1" shows the leader badge and "0" hides it; any other value leaves the badge as it
			// was.
			if (activityBean.getUserCount().equals("1")) {
				leaderImage.setVisibility(View.VISIBLE);
			} else if (activityBean.getUserCount().equals("0")) {
				leaderImage.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Dismisses the progress dialog and this view's dialog, and cancels the three tasks without
	 * interrupting them. It then empties the wall and the online-user strip, and finally sends the
	 * host back: type 1 resets the host's list page and type 21 opens search.
	 */
	public final void cleanup() {
		DialogUtils.dismissProgressDialog();
		
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
		
		if (loadTask != null) {
			loadTask.cancel(false);
			loadTask = null;
		}
		
		if (messagesTask != null) {
			messagesTask.cancel(false);
			messagesTask = null;
		}
		
		if (onlineUsersTask != null) {
			onlineUsersTask.cancel(false);
			onlineUsersTask = null;
		}
		
		directMsgLayout.removeAllViews();
		
		galleryLayout.removeAllViews();
		
		if (fragment instanceof ActivityMainFragment) {
			if (((ActivityMainFragment) fragment).getViewType() == 1) {
				FragmentNavigator.resetActivityMain(activity, fragment);
			} else if (((ActivityMainFragment) fragment).getViewType() == 21) {
				FragmentNavigator.showSearch(activity, fragment, true);
			}
		} else if (fragment instanceof ActivityMyParticipateFragment) {
			if (((ActivityMyParticipateFragment) fragment).getCurrentType() == 1) {
				FragmentNavigator.resetMyParticipate(activity, fragment);
			} else if (((ActivityMyParticipateFragment) fragment).getCurrentType() == 21) {
				FragmentNavigator.showSearch(activity, fragment, true);
			}
		}
	}
	
	/**
	 * Only acts when the bean has an id. It removes and hides the wall items and resets the count
	 * and the post id to "0" before loadMessages, so the new load starts from the beginning.
	 */
	public final void reloadMessages() {
		if (activityBean != null && !TextUtils.isEmpty(activityBean.getActivityId())) {
			directMsgLayout.removeAllViews();
			directMsgLayout.setVisibility(View.GONE);
			messageCount = 0;
			messageId = "0";
			loadMessages();
		}
	}

}
