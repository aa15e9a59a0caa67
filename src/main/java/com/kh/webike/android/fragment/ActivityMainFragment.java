/*
 * Runs the main list tab of a pager. Background threads fetch data, one row view is built per
 * returned item, and the rows are added to a vertical list in timed batches; a pull-down refresh
 * or a removed row triggers a reload from a paging offset. The integer viewType records which
 * sub-screen covers the tab, and back presses, activity results, saved state and resume checks all
 * dispatch on it to that sub-screen's static instance. The fragment publishes itself through a
 * static instance field that is set in onCreate and cleared in onDestroy. The first load starts
 * from whichever of onCreateView or setUserVisibleHint finds both the view built and visibleCount
 * at 1.
 */
package com.kh.webike.android.fragment;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.kh.webike.android.BaseFragment;
import com.kh.webike.android.R;
import com.kh.webike.android.SitApplication;
import com.kh.webike.android.activity.MainFragmentActivity;
import com.kh.webike.android.channel.BandContent;
import com.kh.webike.android.channel.MessageItem;
import com.kh.webike.android.channel.ResultCallback;
import com.kh.webike.android.test.TestMainActivity;
import com.kh.webike.android.util.AnimationHelper;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.BitmapCache;
import com.kh.webike.android.util.DateUtil;
import com.kh.webike.android.util.DialogUtils;
import com.kh.webike.android.util.FragmentNavigator;
import com.kh.webike.android.util.ToastUtil;
import com.kh.webike.android.view.ActionCallback;
import com.kh.webike.android.view.ActivityAllFromDirectAdapterNewView;
import com.kh.webike.android.view.ActivityDetailFragmentView2;
import com.kh.webike.android.view.ActivityDetailPlanFragmentView;
import com.kh.webike.android.view.ActivityJoinApplyFragmentView;
import com.kh.webike.android.view.ActivityJoinMainFramgentView;
import com.kh.webike.android.view.ActivityJoinPwdFragmentView;
import com.kh.webike.android.view.ActivitySearchFragmentView;
import com.kh.webike.android.view.ActivitySendCommentFragmentView;
import com.kh.webike.android.view.ActivitySendTalkFragmentView;
import com.kh.webike.android.view.OnLineUserDetailFragmentView;
import com.kh.webike.android.view.OnPullRefreshListener;
import com.kh.webike.android.view.PullToRefreshView;
import com.kh.webike.android.view.Top_LinearLayout;

import java.util.List;
import java.util.Map;

/**
 * Acts as the rows' result callback, the pull view's footer callback and its header (pull-down)
 * callback at once; onCreateView registers the last two.
 */
public class ActivityMainFragment extends BaseFragment implements
		ResultCallback, ActionCallback, OnPullRefreshListener {

	/**
	 * Set in onCreate and cleared in onDestroy, so getInstance returns null outside that span.
	 */
	static ActivityMainFragment instance = null;
	static int noViewType = -1;
	static Handler mainHandler = new ScrollLoadHandler();

	/**
	 * Dropped to null when a pull-down refresh restarts an empty list from offset 0.
	 */
	MessageItem channelData = null;
	/**
	 * Set when a load returns no attachments. While set, onResult will not fetch more; a pull-down
	 * refresh clears it.
	 */
	boolean noMoreData = false;

	FragmentActivity activity = null;
	View rootView = null;
	private LinearLayout headLayout = null;
	private Top_LinearLayout topLayout = null;
	private TextView titleText = null;
	private ImageButton searchButton = null;

	/**
	 * True once any row has been built; onPullRefresh uses it to choose between a full reload and
	 * a delayed list reset.
	 */
	boolean hasItems = false;
	int count = 0;
	/**
	 * One-shot flag: the loading toast shows on the next non-empty batch only, and the flag is
	 * then cleared.
	 */
	boolean showLoadingToast = false;
	/**
	 * When true, the next non-empty batch replaces the existing rows instead of appending;
	 * onPullRefresh sets it and stopRefreshing clears it.
	 */
	boolean refreshing = false;
	PullToRefreshView pullRefreshView = null;
	LinearLayout loadingLayout = null;
	LinearLayout directListLayout = null;
	LinearLayout directListLoadLayout = null;
	ScrollView scrollView = null;

	// ViewType 0、主页面；1、活动详情；3、车手详情
	private LinearLayout middleLayoutX = null;
	/**
	 * The other middle layouts are hidden in onCreateView and handed out through getters.
	 */
	private RelativeLayout middleLayout = null;
	private LinearLayout middleLayout1, middleLayout2, middleLayout3 = null;

	/**
	 * Values acted on in this class are 0 for the main list and 1, 3, 5–10, 20, 21, 23, 24 and
	 * 26–30 for sub-screens; other values get no back handling.
	 */
	private int viewType = 0;

	/**
	 * Paging offset sent with the next request, kept as a string equal to itemCount when the
	 * request was made; it is reset to "0" on a refresh from an empty list.
	 */
	String pageStart = "0";
	String pageSize = "50";
	/**
	 * Count of rows built since the last reset, raised by one per item in showChannelData; it
	 * supplies the next paging offset.
	 */
	int itemCount = 0;
	/**
	 * Number of times the tab has been reported visible; the initial load runs only when it is
	 * exactly 1.
	 */
	private int visibleCount = 0;
	MainHandler helper = new MainHandler(this);

	BitmapCache imageLoader = null;
	SitApplication app = null;

	private Bundle arguments = null;
	private boolean loadedOnce = false;
	boolean isReady = false;

	private boolean canLoadMore = true;
	/**
	 * Time of the last back press on the main list, used for the two-second double-press exit.
	 */
	private long lastBackTime = 0;

	// 将加载到的数据逐条加入列表，没有数据时显示"没有记录了"
	void showChannelData(MessageItem data) {
		// A null or empty list skips to the end-of-data branch below.
		List list = data.getAttachments();
		if (list != null && list.size() > 0) {
			// The placeholder row is removed once real rows arrive; because it is set GONE first,
			// later batches skip this step.
			if (directListLoadLayout.getVisibility() == View.VISIBLE) {
				directListLoadLayout.setVisibility(View.GONE);
				directListLayout.removeView(directListLoadLayout);
			}
			if (showLoadingToast) {
				ToastUtil.showToast(activity,
						activity.getString(R.string.loading), -2);
			}
			showLoadingToast = false;
			// On a refresh the old rows are cleared before the new ones are scheduled, so the list
			// is replaced rather than doubled.
			if (refreshing) {
				directListLayout.removeAllViews();
			}
			pullRefreshView.setPullUpEnabled(false);
			AnimationHelper.getInstance();
			// The current time is formatted and parsed back to milliseconds so that every row in
			// this batch compares against the same reference; it stays null if formatting yields
			// an empty string.
			String now = DateUtil.nowInPattern("yyyy-MM-dd HH:mm:ss");
			Long nowMillis = !TextUtils.isEmpty(now) ? Long.valueOf(DateUtil
					.parseToMillis(now, "yyyy-MM-dd HH:mm:ss")) : null;
			// delay grows by 1000 ms at i = 0, 4, 8 and so on. For 50 items, indexes 0–3 go in at
			// 1 s and indexes 48–49 at 13 s.
			int delay = 0;
			for (int i = 0; i < list.size(); i++) {
				hasItems = true;
				itemCount++;
				BandContent content = (BandContent) list.get(i);
				if (imageLoader == null) {
					imageLoader = BitmapCache.getInstance();
				}
				ActivityAllFromDirectAdapterNewView itemView = new ActivityAllFromDirectAdapterNewView(
						activity, this, content, imageLoader, nowMillis);
				itemView.setListener(this);
				itemView.initViews();
				// 每4条延迟1秒再加入
				if (i % 4 == 0) {
					delay += 1000;
				}
				int lastIndex = list.size() - 1;
				// Captured per iteration because the posted runnables add the rows later. Each
				// item keeps the 1-based child position it will have once added.
				int itemNumber = directListLayout.getChildCount() + i + 1;
				// itemNumber is taken before any row of this batch is attached. With 10 rows
				// showing, i = 2 gets 13, the position it will hold once its turn comes.
				AddViewRunnable addRunnable = new AddViewRunnable(this,
						itemView, i, lastIndex);
				// Posting on the list layout runs the add on the UI thread after the batch delay,
				// so rows appear four at a time instead of all at once.
				directListLayout.postDelayed(addRunnable, delay);
				// Posted with no delay on the row itself, so it runs on the next UI pass, normally
				// before that row's delayed add.
				itemView.postDelayed(new ApplyChildViewRunnable(this, itemView,
						itemNumber, i, lastIndex), 0);
			}
			// A new touch listener is installed on the scroll view after each non-empty batch.
			scrollView.setOnTouchListener(new MainTouchListener(this));
			return;
		}
		// End-of-data branch: further loads are blocked and pull-up stays off.
		noMoreData = true;
		pullRefreshView.setPullUpEnabled(false);
		// The footer is set up only while it is hidden, so repeated empty results do not reset it.
		// Its text becomes "no more records", its spinner is hidden, and one second later both go
		// to ShowFooterRefreshingRunnable.
		if (loadingLayout.getVisibility() == View.GONE) {
			loadingLayout.setVisibility(View.VISIBLE);
			TextView loadText = (TextView) rootView.findViewById(R.id.loadTv);
			loadText.setText("没有记录了");
			ProgressBar bar = (ProgressBar) rootView
					.findViewById(R.id.loadProgressBar);
			bar.setVisibility(View.GONE);
			loadingLayout.postDelayed(new ShowFooterRefreshingRunnable(this, loadText,
					bar), 1000);
		}
	}

	/**
	 * onlyGps is false for menu item 2 and true for item 3; the work runs on a new thread so the
	 * UI is not blocked.
	 */
	private void loadData(boolean onlyGps) {
		Thread rt = new Thread(new OpenRandomActivityRunnable(this, onlyGps));
		rt.start();
	}

	public static ActivityMainFragment getInstance() {
		return instance;
	}

	void stopRefreshing() {
		refreshing = false;
	}

	void navigateFromFragment() {
		FragmentNavigator.showSearch(activity, this, false);
	}

	/**
	 * The fetch is started before the pull view is made visible.
	 */
	private void showLoading() {
		loadInBackground();
		pullRefreshView.setVisibility(View.VISIBLE);
	}

	/**
	 * Each call starts a new thread running LoadBandDataRunnable against this fragment.
	 */
	final void loadInBackground() {
		Thread rt = new Thread(new LoadBandDataRunnable(this));
		rt.start();
	}

	public final int getCount() {
		return count;
	}

	public final void setCount(int count) {
		this.count = count;
	}

	@Override
	public final void onPullRefresh(PullToRefreshView view) {
		PullToRefreshView pullToRefreshView = pullRefreshView;
		if (view == pullToRefreshView) {
			noMoreData = false;
			// 刷新数据,如果是空，则从网络加载
			if (hasItems == false) {
				loadedOnce = false;
				refreshing = true;
				itemCount = 0;
				pageStart = String.valueOf(itemCount);
				channelData = null;
				pullRefreshView.setPullUpEnabled(false);
				loadInBackground();
				pullRefreshView.setPullUpEnabled(false);
			} else {
				pullRefreshView.postDelayed(new ResetListRunnable(this), 400);
			}
		}
	}

	@Override
	public final void onResult(Map result) {
		if (result != null) {
			if (result.get("requestName") != null) {
				pullRefreshView.setPullUpEnabled(false);
				// 立即显示loading框
				showLoading();
			}

			if (!TextUtils.isEmpty((CharSequence) result.get("name"))) {
				if (((String) result.get("name"))
						.equals("ActivityAllFromDirectAdapterNewView")) {
					// position arrives 1-based from the row and becomes a child index here;
					// position "3" removes child 2.
					int position = Integer.parseInt((String) result
							.get("position")) - 1;
					if (directListLayout.getChildCount() > 0) {
						// 带删除的淡出动画
						AnimationHelper.getInstance().fadeOut(
								directListLayout.getChildAt(position));
						directListLayout.removeViewAt(position);
						// Rows after the removed one shift up, so every row is renumbered 1..n to
						// keep positions matching child order; the cast requires every remaining
						// child to be a row view.
						for (int i = 0, count = directListLayout
								.getChildCount(); i < count; ++i) {
							((ActivityAllFromDirectAdapterNewView) (directListLayout
									.getChildAt(i))).setPosition(i + 1);
						}
					}
					// Example: after 50 rows load, itemCount is 50 and pageStart "0". Once 10 or
					// fewer rows remain, pageStart becomes "50" and one fetch starts. Further
					// removals before new rows arrive see pageStart equal to itemCount and do not
					// fetch again.
					if (directListLayout.getChildCount() <= 10 && !noMoreData
							&& !pageStart.equals(String.valueOf(itemCount))) {
						pageStart = String.valueOf(itemCount);
						loadInBackground();
					}
				}
			}
		}
	}

	public final void setCanLoadMore(boolean canLoadMore) {
		this.canLoadMore = canLoadMore;
	}

	public final int getViewType() {
		return this.viewType;
	}

	public final void setViewType(int type) {
		this.viewType = type;
	}

	public final LinearLayout getMiddleLayoutX() {
		return this.middleLayoutX;
	}

	public final LinearLayout getMiddleLayout1() {
		return this.middleLayout1;
	}

	public final LinearLayout getMiddleLayout2() {
		return this.middleLayout2;
	}

	public final LinearLayout getMiddleLayout3() {
		return this.middleLayout3;
	}

	public final boolean getCanLoadMore() {
		return this.canLoadMore;
	}

	/**
	 * Posts UpdateVisibleItemsRunnable with no delay, so it runs after the current UI work
	 * finishes.
	 */
	public final void scrollToTop() {
		directListLayout.postDelayed(
				new UpdateVisibleItemsRunnable(this), 0);
	}

	/**
	 * On the main list, a second press within 2000 ms finishes all activities. A press at t and
	 * another at t+1500 exits; at t+2500 the toast shows again and the timer restarts. Other types
	 * call their sub-screen's static instance without a null check, so that instance must exist
	 * while viewType names it.
	 */
	public final void handleBackPressed() {
		if (activity == null) {
			activity = this.getActivity();
		}
		if (viewType == 0) {
			// 返回主页面双击退出程序
			long currentBackTime = System.currentTimeMillis();
			if ((currentBackTime - lastBackTime) < 2000) {
				AppUtils.finishAllActivities(activity);
			} else {
				try {
					ToastUtil.showToast(
							activity,
							activity.getString(R.string.alert_again_according_exit),
							-2);
				} catch (Exception e) {
					e.printStackTrace();
				}
				lastBackTime = currentBackTime;
			}
		} else if (viewType == 1) {
			ActivityDetailFragmentView2.getMainInstance().cleanup();
		} else if (viewType == 3) {
			OnLineUserDetailFragmentView.getActivityMainInstance()
					.navigateBack();
		} else if (viewType == 5) {
			ActivityJoinMainFramgentView.getMainInstance().returnToList();
		} else if (viewType == 6) {
			ActivityJoinPwdFragmentView.getMainInstance()
					.navigateAfterJoin();
		} else if (viewType == 7) {
			ActivityJoinApplyFragmentView.getMainInstance()
					.routeAfterJoin();
		} else if (viewType == 8) {
			ActivityDetailPlanFragmentView.getMainFragmentView()
					.goBack();
		} else if (viewType == 9) {
			ActivitySendTalkFragmentView.getMainView().openDetail();
		} else if (viewType == 10) {
			ActivitySendCommentFragmentView.getMainFragmentInstance()
					.navigateAfterLogin();
		} else if(viewType == 20) {
			//搜索页面
			ActivitySearchFragmentView.getMainView().closeSearch();
		} else if (viewType == 21) {
			// The 20-series types reuse the handlers of their single-digit partners: 21 with 1, 23
			// with 5, 24 with 6, 26 with 3, 27 with 7, 28 with 8, 29 with 9 and 30 with 10.
			ActivityDetailFragmentView2.getMainInstance().cleanup();
		} else if (viewType == 23) {
			ActivityJoinMainFramgentView.getMainInstance().returnToList();
		} else if (viewType == 24) {
			ActivityJoinPwdFragmentView.getMainInstance()
					.navigateAfterJoin();
		} else if (viewType == 26) {
			OnLineUserDetailFragmentView.getActivityMainInstance()
					.navigateBack();
		} else if (viewType == 27) {
			ActivityJoinApplyFragmentView.getMainInstance()
					.routeAfterJoin();
		} else if (viewType == 28) {
			ActivityDetailPlanFragmentView.getMainFragmentView()
					.goBack();
		} else if (viewType == 29) {
			ActivitySendTalkFragmentView.getMainView().openDetail();
		} else if (viewType == 30) {
			ActivitySendCommentFragmentView.getMainFragmentInstance()
					.navigateAfterLogin();
		}

	}

	@Override
	public final void onUpdate() {
	}

	public final void resetHasItems() {
		hasItems = false;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results for camera or picker requests are passed to the send-talk or send-comment
		// sub-screen before the base class sees them.
		if (viewType == 9 || viewType == 29) {
			ActivitySendTalkFragmentView.getMainView().handleActivityResult(
					requestCode, resultCode, data);

		}
		if (viewType == 10 || viewType == 30) {
			ActivitySendCommentFragmentView.getMainFragmentInstance()
					.onActivityResult(requestCode, resultCode, data);
		}
		super.onActivityResult(requestCode, resultCode, data);

	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The activity, application and image cache are stored before any view work, because
		// onCreateView and the loaders use them.
		activity = this.getActivity();
		app = (SitApplication) activity.getApplication();
		imageLoader = BitmapCache.getInstance();
		// The static instance is published here so sub-screens can reach this fragment through
		// getInstance.
		instance = this;
		// The options menu (testMain, the debug screens) shows while this tab is the pager's current page.
		setHasOptionsMenu(true);

		arguments = getArguments();
		if (arguments != null) {
			String pageLog = "mBundle.requestPageNew:"
					+ arguments.getString("requestPageNew");
			String viewTypeLog = "mBundle.requestViewType:"
					+ arguments.getString("requestViewType");
		}

	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// clear() removes items added by other fragments, so ids 0–3 here match the cases in
		// onOptionsItemSelected.
		menu.clear();
		menu.add(0, 0, 0, "testMain");
		menu.add(0, 1, 0, "删除所有AcceptGps数据");
		menu.add(0, 2, 0, "跳转到地图(不关闭自己)");
		menu.add(0, 3, 0, "跳转到地图(关闭自己)");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The layout is inflated without attaching it to the container; the fragment framework
		// attaches the returned view.
		rootView = inflater.inflate(R.layout.activity_main_fragment_layout,
				container, false);

		topLayout = new Top_LinearLayout(activity);
		topLayout.setTopMode(0);
		topLayout.initViews();

		middleLayoutX = (LinearLayout) rootView
				.findViewById(R.id.middleLayoutX);
		middleLayout = (RelativeLayout) rootView
				.findViewById(R.id.middleLayout);
		middleLayout1 = (LinearLayout) rootView
				.findViewById(R.id.middleLayout1);
		middleLayout1.setVisibility(View.GONE);
		middleLayout2 = (LinearLayout) rootView
				.findViewById(R.id.middleLayout2);
		middleLayout2.setVisibility(View.GONE);
		middleLayout3 = (LinearLayout) rootView
				.findViewById(R.id.middleLayout3);
		middleLayout3.setVisibility(View.GONE);

		headLayout = (LinearLayout) rootView.findViewById(R.id.headLayout);
		// The header gets a height of 100 through AppUtils before the top bar is added to it.
		AppUtils.setViewSize(activity, headLayout, -1,
				100);
		headLayout.addView(topLayout);

		titleText = topLayout.getTitleText();
		// The top bar's left image button is reused as the search button; its click goes to
		// MainClickListener.
		searchButton = topLayout.getLeftImgBtn();
		searchButton.setImageResource(R.drawable.activity_search_selected);
		AppUtils.setRelativeViewSize(activity, searchButton, 78, 88);
		AppUtils.setRelativeViewMargins(activity, searchButton, -1, -1, 20, -1);
		titleText.setText(getString(R.string.wonderful_bottom));

		pullRefreshView = (PullToRefreshView) rootView
				.findViewById(R.id.activity_direct_pull_refresh_view);
		// Pull-down is enabled and pull-up disabled, so only header refreshes reach this fragment
		// at first.
		pullRefreshView
				.setOnFooterRefreshListener((ActionCallback) this);
		pullRefreshView.setOnHeaderRefreshListener((OnPullRefreshListener) this);
		pullRefreshView.setPullUpEnabled(false);
		pullRefreshView.setPullDownEnabled(true);

		loadingLayout = (LinearLayout) rootView
				.findViewById(R.id.bandsLoadingLayout);
		directListLayout = (LinearLayout) rootView
				.findViewById(R.id.directListLayout);
		directListLoadLayout = (LinearLayout) rootView
				.findViewById(R.id.directListLoadLayout);
		scrollView = (ScrollView) rootView.findViewById(R.id.myScrollView);

		searchButton.setOnClickListener(new MainClickListener(this));
		// Covers the case where the tab was reported visible before the view existed: the load
		// deferred from setUserVisibleHint starts here.
		if (visibleCount == 1) {
			if (viewType == 0) {
				showLoading();
			}
			String errorMessage = "initView:viewType:" + viewType;

		}

		return rootView;
	}

	@Override
	public void onDestroy() {
		// The static instance is cleared before the base teardown so getInstance no longer returns
		// a destroyed fragment.
		instance = null;
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		super.onOptionsItemSelected(item);
		// Ids match the items added in onCreateOptionsMenu. Case 1 runs FlushQueueRunnable on a
		// new thread. The method returns false for every id.
		switch (item.getItemId()) {
		case 0:
			// 直接启动测试界面
			FragmentNavigator.launchActivity(activity, TestMainActivity.class,
					null);
			break;

		case 1:
			Thread rt = new Thread(new FlushQueueRunnable(this));
			rt.start();
			break;
		case 2:
			loadData(false);
			break;
		case 3:
			loadData(true);
			break;
		}
		return false;
	}

	@Override
	public void onPause() {
		FragmentActivity fragmentActivity = activity;
		// Any open progress dialog is closed when the fragment pauses, so it does not outlive the
		// visible screen.
		DialogUtils.dismissProgressDialog();
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();

		if (activity == null) {
			activity = this.getActivity();
		}
		// The name "ActivityMainFragment" is recorded through AppUtils as the current screen.
		AppUtils.setAppString(activity, "ActivityMainFragment");
		if (activity instanceof MainFragmentActivity) {
			((MainFragmentActivity) activity).setCurrentFragment(this);
			String url = "getViewType:" + viewType;
			// The tab bar is changed only while the pager shows page 0, this tab: shown on the
			// main list and hidden on any sub-screen.
			if (((MainFragmentActivity) activity).getViewPager()
					.getCurrentItem() == 0) {
				if (viewType == 0) {
					AppUtils.showTabBar(activity);
				} else {
					AppUtils.hideTabBar(activity);
				}
			}
		}
		// 检测类对象是否存在了，如果是检测的布局，则不存在了则直接回主界面
		if (((MainFragmentActivity) activity).getViewPager().getCurrentItem() == 0) {
			// Each sub-screen type is checked for its static instance and, for most, that
			// instance's activity, fragment and data object or channel id. Any null sends the user
			// to the boot screen; viewType 20 with a search view whose getFragment() is null is
			// one example.
			if (viewType == 1) {
				if (ActivityDetailFragmentView2.getMainInstance() == null) {
					FragmentNavigator.openBootScreen(activity);
				}
			} else if (viewType == 3) {
				if (OnLineUserDetailFragmentView.getActivityMainInstance() == null) {
					FragmentNavigator.openBootScreen(activity);
				}
			} else if (viewType == 5) {
				if (ActivityJoinMainFramgentView.getMainInstance() == null) {
					FragmentNavigator.openBootScreen(activity);
				} else {
					if (ActivityJoinMainFramgentView.getMainInstance()
							.getActivity() == null
							|| ActivityJoinMainFramgentView.getMainInstance()
									.getFragment() == null
							|| ActivityJoinMainFramgentView.getMainInstance()
									.getActivityBean() == null) {

						FragmentNavigator.openBootScreen(activity);

					}
				}
			} else if (viewType == 6) {
				if (ActivityJoinPwdFragmentView.getMainInstance() == null) {
					FragmentNavigator.openBootScreen(activity);
				} else {
					if (ActivityJoinPwdFragmentView.getMainInstance()
							.getActivity() == null
							|| ActivityJoinPwdFragmentView.getMainInstance()
									.getFragment() == null
							|| ActivityJoinPwdFragmentView.getMainInstance()
									.getActivityBean() == null) {

						FragmentNavigator.openBootScreen(activity);

					}
				}
			} else if (viewType == 7) {
				if (ActivityJoinApplyFragmentView.getMainInstance() == null) {
					FragmentNavigator.openBootScreen(activity);
				} else {
					if (ActivityJoinApplyFragmentView.getMainInstance()
							.getActivity() == null
							|| ActivityJoinApplyFragmentView.getMainInstance()
									.getFragment() == null
							|| ActivityJoinApplyFragmentView.getMainInstance()
									.getActivityBean() == null) {

						FragmentNavigator.openBootScreen(activity);

					}
				}
			} else if (viewType == 8) {
				if (ActivityDetailPlanFragmentView.getMainFragmentView() == null) {
					FragmentNavigator.openBootScreen(activity);
				}
			} else if (viewType == 9) {
				if (ActivitySendTalkFragmentView.getMainView() == null) {
					FragmentNavigator.openBootScreen(activity);
				}else{
					if (ActivitySendTalkFragmentView.getMainView()
							.getActivity() == null
							|| ActivitySendTalkFragmentView.getMainView()
									.getFragment() == null
							|| ActivitySendTalkFragmentView.getMainView()
									.getChannelId() == null) {

						FragmentNavigator.openBootScreen(activity);

					}
				}
			} else if (viewType == 10) {
				if (ActivitySendCommentFragmentView.getMainFragmentInstance() == null) {
					FragmentNavigator.openBootScreen(activity);
				}
			} else if(viewType == 20) {
				if(ActivitySearchFragmentView.getMainView() == null) {
					FragmentNavigator.openBootScreen(activity);
				} else{
					if (ActivitySearchFragmentView.getMainView()
							.getActivity() == null
							|| ActivitySearchFragmentView.getMainView()
									.getFragment() == null) {

						FragmentNavigator.openBootScreen(activity);

					}
				}
			}  else if (viewType == 21) {
				if (ActivityDetailFragmentView2.getMainInstance() == null) {
					FragmentNavigator.openBootScreen(activity);
				} else {
					if (ActivityDetailFragmentView2.getMainInstance().getActivity() == null
							|| ActivityDetailFragmentView2.getMainInstance().getFragment() == null
							|| ActivityDetailFragmentView2.getMainInstance().getActivityBean() == null) {

						FragmentNavigator.openBootScreen(activity);

					}
				}
			} else if (viewType == 23) {
				if (ActivityJoinMainFramgentView.getMainInstance() == null) {
					FragmentNavigator.openBootScreen(activity);
				} else {
					if (ActivityJoinMainFramgentView.getMainInstance()
							.getActivity() == null
							|| ActivityJoinMainFramgentView.getMainInstance()
									.getFragment() == null
							|| ActivityJoinMainFramgentView.getMainInstance()
									.getActivityBean() == null) {

						FragmentNavigator.openBootScreen(activity);

					}
				}
			} else if (viewType == 24) {
				if (ActivityJoinPwdFragmentView.getMainInstance() == null) {
					FragmentNavigator.openBootScreen(activity);
				} else {
					if (ActivityJoinPwdFragmentView.getMainInstance()
							.getActivity() == null
							|| ActivityJoinPwdFragmentView.getMainInstance()
									.getFragment() == null
							|| ActivityJoinPwdFragmentView.getMainInstance()
									.getActivityBean() == null) {

						FragmentNavigator.openBootScreen(activity);

					}
				}
			} else if (viewType == 26) {
				if (OnLineUserDetailFragmentView.getActivityMainInstance() == null) {
					FragmentNavigator.openBootScreen(activity);
				}
			} else if (viewType == 27) {
				if (ActivityJoinApplyFragmentView.getMainInstance() == null) {
					FragmentNavigator.openBootScreen(activity);
				} else {
					if (ActivityJoinApplyFragmentView.getMainInstance()
							.getActivity() == null
							|| ActivityJoinApplyFragmentView.getMainInstance()
									.getFragment() == null
							|| ActivityJoinApplyFragmentView.getMainInstance()
									.getActivityBean() == null) {

						FragmentNavigator.openBootScreen(activity);

					}
				}
			} else if (viewType == 28) {
				if (ActivityDetailPlanFragmentView.getMainFragmentView() == null) {
					FragmentNavigator.openBootScreen(activity);
				}
			} else if (viewType == 29) {
				if (ActivitySendTalkFragmentView.getMainView() == null) {
					FragmentNavigator.openBootScreen(activity);
				} else {
					if (ActivitySendTalkFragmentView.getMainView()
							.getActivity() == null
							|| ActivitySendTalkFragmentView.getMainView()
									.getFragment() == null
							|| ActivitySendTalkFragmentView.getMainView()
									.getChannelId() == null) {

						FragmentNavigator.openBootScreen(activity);

					}
				}
			} else if (viewType == 30) {
				if (ActivitySendCommentFragmentView.getMainFragmentInstance() == null) {
					FragmentNavigator.openBootScreen(activity);
				}
			} else if (viewType != 0) {
				FragmentNavigator.openBootScreen(activity);
			}
		}
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// For the send-talk types, the channel id and draft text are saved under fixed keys along
		// with the type and tag. This lets the draft survive the process being recreated, for
		// example during a camera action; nothing is saved if that sub-screen is gone.
		if (viewType == 9 || viewType == 29) {
			if (ActivitySendTalkFragmentView.getMainView() != null) {
				// 记录照相等Action
				outState.putString("name", "cameraCache");
				outState.putInt("viewType", viewType);
				outState.putString("tag", "ActivitySendTalkFragmentView");
				outState.putString("activityid",
						ActivitySendTalkFragmentView.getMainView()
								.getChannelId());
				outState.putString("sendTxt",
						ActivitySendTalkFragmentView.getMainView().getContent());
			}
		}
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);

	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
		if (isVisibleToUser) {
			visibleCount++;
			if (rootView != null) {
				if (visibleCount == 1) {
					if (viewType == 0) {
						showLoading();
					}
					String errorMessage = "setUserVisibleHint:viewType:"
							+ viewType;
				}
			}
		}
	}

}
