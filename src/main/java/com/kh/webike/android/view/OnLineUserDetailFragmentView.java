/*
 * Builds the page for one participant of an activity. initView inflates the layout and fills the
 * header from the constructor arguments, then starts an avatar load and the first track load. The
 * static showTracks turns a list of ContactInfo tracks into a summary row (count, total hours,
 * total kilometres) and one OnLineUserTrackAdapterView per valid track inside itemContainer. A
 * pull-down refresh sets refreshing and reloads the tracks, and stopRefreshing clears the flag.
 * The constructor stores each new page in static slots chosen by the owning fragment's type.
 * showTracks reads views that initView looks up, so initView has to run first.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kh.webike.android.R;
import com.kh.webike.android.SitApplication;
import com.kh.webike.android.bean.ActivityBean;
import com.kh.webike.android.channel.ContactInfo;
import com.kh.webike.android.fragment.ActivityMainFragment;
import com.kh.webike.android.fragment.ActivityMyParticipateFragment;
import com.kh.webike.android.util.AnimationHelper;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.DateUtil;
import com.kh.webike.android.util.DialogUtils;
import com.kh.webike.android.util.FragmentNavigator;
import com.kh.webike.android.util.NumberUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * Detail page of a participant of an activity: user information and the
 * user's tracks in this activity.
 */
public class OnLineUserDetailFragmentView extends LinearLayout implements
		ActionCallback, OnPullRefreshListener {

	Activity activity = null;
	Fragment fragment = null;
	private String activityId = null;
	String deviceName = null;
	String deviceId = null;
	// userId
	String userId = null;
	private String userName = null;
	private String leaderFlag = "0";
	private String startTime = null;
	ActivityBean activityBean = null;

	private View rootView = null;
	private LinearLayout mainLayout = null;
	private LinearLayout headLayout = null;
	private Top_LinearLayout topBar = null;
	private ImageButton backButton = null;
	private Button trackButton = null;
	private TextView titleText = null;

	// item的view
	ImageView userLogo = null;
	private LinearLayout userInfoLayout = null;
	RelativeLayout trackInfoLayout = null;
	/** all join time **/
	private TextView joinTimeText = null;
	/** user name **/
	private TextView userNameText = null;
	private LinearLayout leaderLayout = null;
	private ImageView leaderImage = null;
	/** thetxt of the activity name which only have a textview **/
	private TextView activityNameText = null;
	private ImageView trackCountIcon = null;
	/** all count of tracks with this activity **/
	TextView trackCountText = null;
	/** all integral time of tracks with this activity **/
	private ImageView trackTimeIcon = null;
	TextView trackTimeText = null;
	/** all distance of tracks with this activity **/
	TextView trackDistanceText = null;
	LinearLayout itemContainer = null;

	PullToRefreshView pullView = null;

	/** user avatar load handle **/
	private UserAvatarLoadTask userTask = null;

	// track history load handle
	private WorkoutHistoryTask trackTask = null;

	// been refreshing
	boolean refreshing = false;
	
	/**
	 * Static slots for the newest page overall and the newest page per owning fragment type. Each
	 * construction overwrites them, and nothing in this class clears them, so a getter can return
	 * a page that has since been replaced on screen.
	 */
	private static OnLineUserDetailFragmentView activityMainInstance = null;
	private static OnLineUserDetailFragmentView myParticipateInstance = null;
	private static OnLineUserDetailFragmentView lastInstance = null;

	/**
	 * Only stores the arguments; no child views exist until initView runs. A fragment of any other
	 * type updates lastInstance only.
	 */
	public OnLineUserDetailFragmentView(Activity ctx, Fragment fragment, String activityId, String userId, String userName, String startTime, String leaderFlag, ActivityBean activityBean) {
		super(ctx);
		this.activity = ctx;
		this.fragment = fragment;
		this.activityId = activityId;
		this.userId = userId;
		this.userName = userName;
		this.leaderFlag = leaderFlag;
		this.startTime = startTime;
		this.activityBean = activityBean;
		lastInstance = this;
		
		if (this.fragment instanceof ActivityMainFragment) {
			activityMainInstance = this;
		} else if (this.fragment instanceof ActivityMyParticipateFragment) {
			myParticipateInstance = this;
		}
	}

	/** Fills the summary (count, time, distance) and the item list with the loaded tracks. */
	static void showTracks(OnLineUserDetailFragmentView view, List<?> list) {
		if (list != null && list.size() > 0) {
			view.trackInfoLayout.setVisibility(View.VISIBLE);
			SpannableString countText = new SpannableString(String.valueOf(list.size())
					+ view.activity.getString(R.string.sum_track_count_unit));
			// The span covers everything but the final character, so only the number is enlarged
			// to 24sp and coloured. For 12 tracks with a one-character unit, the span covers "12".
			countText.setSpan(new AbsoluteSizeSpan(24, true), 0,
					countText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			int countColor = view.activity.getResources().getColor(
					R.color.new_sit_green_text);
			countText.setSpan(new ForegroundColorSpan(countColor), 0,
					countText.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			view.trackCountText.setText(countText);
			view.trackCountText.setMovementMethod(LinkMovementMethod
					.getInstance());

			long totalTime = 0L;
			double totalTimeValue = 0.0;
			long totalDistance = 0L;
			double totalDistanceValue = 0.0;
			// Removing the old items first keeps a refresh from appending a second copy of the
			// list.
			view.itemContainer.removeAllViews();
			List<OnLineUserTrackAdapterView> itemViews = null;
			AnimationHelper animator = AnimationHelper.getInstance();
			for (int i = 0; i < list.size(); i++) {
				ContactInfo track = (ContactInfo) list.get(i);
				// Tracks with an empty name add nothing to the totals and get no row. They are
				// still counted in list.size() for the count text above.
				if (track != null && !TextUtils.isEmpty(track.getName())) {
					if (!TextUtils.isEmpty(track.getCompany())) {
						// The company value is treated as seconds, since the totals are divided by
						// 3600 for hours. The job value is treated as metres, since it is divided
						// by 1000 for kilometres.
						long time = Long.parseLong(track.getCompany());
						totalTime += time;
						totalTimeValue += (double) time;
					}
					if (!TextUtils.isEmpty(track.getJob())) {
						long distance = Long.parseLong(track.getJob());
						totalDistance += distance;
						totalDistanceValue += (double) distance;
					}
					OnLineUserTrackAdapterView itemView = new OnLineUserTrackAdapterView(
							view.activity, track, view.activityBean, view.userId);
					if (itemViews == null) {
						itemViews = new ArrayList<>();
					}
					itemViews.add(itemView);
				}
			}

			// Below 100 hours, the rounded value with one decimal is shown; from 100 hours up, the
			// whole-hour integer is shown. For example, 5400 s gives 1.5, while 400000 s gives 111
			// rather than 111.1.
			double hours = NumberUtil.round(1, totalTimeValue / 3600.0);
			long wholeHours = totalTime / 3600L;
			SpannableString timeText = new SpannableString(
					(hours >= 100.0 ? String.valueOf(wholeHours) : String
							.valueOf(hours))
							+ view.activity.getString(R.string.hour));
			// The span leaves out the final two characters (the hour suffix). Texts of up to 6
			// characters get 24sp and longer ones 18sp, so "12.5" with a two-character suffix (6
			// characters) stays at 24sp.
			if (timeText.length() <= 6) {
				timeText.setSpan(new AbsoluteSizeSpan(24, true), 0,
						timeText.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			} else {
				timeText.setSpan(new AbsoluteSizeSpan(18, true), 0,
						timeText.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}
			int timeColor = view.activity.getResources().getColor(
					R.color.new_sit_green_text);
			timeText.setSpan(new ForegroundColorSpan(timeColor), 0,
					timeText.length() - 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			view.trackTimeText.setText(timeText);
			view.trackTimeText.setMovementMethod(LinkMovementMethod
					.getInstance());

			// Integer division: 25400 m gives 25. Below 10 km the value from round(1, …) is
			// shown instead, e.g. 9500 m gives 9.5.
			long kilometers = totalDistance / 1000L;
			double kilometersValue = NumberUtil.round(1,
					totalDistanceValue / 1000.0);
			// The font size depends on how many digits the integer kilometres have. Up to two
			// digits (under 100 km) use 30sp; 100 km and more use 25sp.
			if (String.valueOf(kilometers).length() < 3) {
				view.trackDistanceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 30.0F);
			} else {
				view.trackDistanceText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 25.0F);
			}
			if (kilometers >= 10L) {
				view.trackDistanceText.setText(String.valueOf(kilometers));
			} else {
				view.trackDistanceText.setText(String.valueOf(kilometersValue));
			}

			// Rows are set up only after the loop, because each one needs the final row count
			// before initViews. Position and total let a row number itself and stagger its
			// slide-in.
			if (itemViews != null && itemViews.size() > 0) {
				for (int i = 0; i < itemViews.size(); i++) {
					OnLineUserTrackAdapterView itemView = itemViews.get(i);
					itemView.setAnimator(animator);
					itemView.setPosition(i);
					itemView.setTotalCount(itemViews.size());
					itemView.initViews();
					view.itemContainer.addView(itemView);
				}
			}
		} else {
			view.trackInfoLayout.setVisibility(View.GONE);
		}
	}
	
	public static OnLineUserDetailFragmentView getActivityMainInstance() {
		return activityMainInstance;
	}

	public static OnLineUserDetailFragmentView getMyParticipateInstance() {
		return myParticipateInstance;
	}

	public static OnLineUserDetailFragmentView getLastInstance() {
		return lastInstance;
	}

	/**
	 * Resets the flag that onPullRefresh sets; nothing else is changed.
	 */
	static void stopRefreshing(OnLineUserDetailFragmentView view) {
		view.refreshing = false;
	}
	
	/**
	 * Any running task is cancelled and dropped before a new one starts for the same activityId.
	 * The loop body runs at most once because it sets trackTask to null.
	 */
	private void reloadTracks() {
		while(trackTask != null) {
			trackTask.cancel(true);
			trackTask = null;
		}
		trackTask = new WorkoutHistoryTask(this, activityId);
		trackTask.execute();
	}

	public final Activity getActivity() {
		return activity;
	}
	
	@Override
	public final void onUpdate() {

	}

	/**
	 * initView registers this page for both header and footer refresh but turns pull-up off.
	 */
	@Override
	public final void onPullRefresh(PullToRefreshView view) {
		refreshing = true;
		reloadTracks();
	}

	public final Fragment getFragment() {
		return fragment;
	}

	/**
	 * Call this once after construction. Inflating with this view as the parent adds the layout as
	 * children, so a second call would add a second copy.
	 */
	public final void initView() {
		rootView = ((LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.online_user_detail_fragment_layout, this);
		
		topBar = new Top_LinearLayout(this.activity);
		topBar.setTopMode(2);
		topBar.initViews();

		mainLayout = (LinearLayout) rootView
				.findViewById(R.id.onlineUserDetailMainLayout);
		SitApplication application = (SitApplication) activity
				.getApplicationContext();
		// fall back to the height saved in preferences when the application has none
		mainLayout.setMinimumHeight(application.getPageSize() == 0
				? Integer.parseInt(activity.getSharedPreferences("WEBIKE", 0)
						.getString("height", "-1")) * 1128 / 1280
				: application.getPageSize() * 1128 / 1280);
		headLayout = (LinearLayout) rootView.findViewById(R.id.headLayout);
		AppUtils.setViewSize(activity, headLayout, LayoutParams.MATCH_PARENT,
				100);
		headLayout.addView(topBar);

		backButton = topBar.getLeftImgBtn();
		trackButton = topBar.getRightTextBtn();
		trackButton.setText(activity.getString(R.string.sit_track));
		// The track button stays hidden. Only the back button gets a click listener below.
		trackButton.setVisibility(View.GONE);
		titleText = topBar.getTitleText();
		titleText
				.setText(activity.getString(R.string.membersOfTheActivityInformation));

		pullView = (PullToRefreshView) rootView
				.findViewById(R.id.mOnLineUserPullView);
		pullView.setOnHeaderRefreshListener(this);
		pullView.setOnFooterRefreshListener(this);
		pullView.setPullUpEnabled(false);
		pullView.setPullDownEnabled(true);

		userLogo = (ImageView) rootView
				.findViewById(R.id.itemFirstUserLogoImg);
		AppUtils.setRelativeViewSize(activity, userLogo, 158, 158);
		userInfoLayout = (LinearLayout) rootView
				.findViewById(R.id.userInfoLayout);
		AppUtils.setRelativeViewSize(activity, userInfoLayout,
				LayoutParams.MATCH_PARENT, 158);
		trackInfoLayout = (RelativeLayout) rootView
				.findViewById(R.id.itemFirstTrackInformationLayout);
		AppUtils.setRelativeViewSize(activity, trackInfoLayout,
				LayoutParams.MATCH_PARENT, 100);
		joinTimeText = (TextView) rootView
				.findViewById(R.id.itemFirstUserTimeTv);
		userNameText = (TextView) rootView
				.findViewById(R.id.itemFirstUserNameTv);
		leaderLayout = (LinearLayout) rootView
				.findViewById(R.id.userIsLeaderLayout);
		leaderImage = (ImageView) rootView.findViewById(R.id.userLeaderImg);
		AppUtils.setViewSize(activity, leaderImage, 26, 26);
		activityNameText = (TextView) rootView
				.findViewById(R.id.itemFirstUserActivityNameTv);
		trackCountIcon = (ImageView) rootView
				.findViewById(R.id.itemFirstUserTrackCountImg);
		AppUtils.setRelativeViewSize(activity, trackCountIcon, 44, 44);
		trackTimeIcon = (ImageView) rootView
				.findViewById(R.id.itemFirstUserTrackTimeImg);
		AppUtils.setRelativeViewSize(activity, trackTimeIcon, 44, 44);
		trackCountText = (TextView) rootView
				.findViewById(R.id.itemFirstUserTrackCountContentTv);
		AppUtils.setRelativeViewSize(activity, trackCountText, 160,
				LayoutParams.MATCH_PARENT);
		trackTimeText = (TextView) rootView
				.findViewById(R.id.itemFirstUserTrackTimeContentTv);
		AppUtils.setRelativeViewSize(activity, trackTimeText, 160,
				LayoutParams.MATCH_PARENT);
		trackDistanceText = (TextView) rootView
				.findViewById(R.id.itemFirstUserTrackDistanceContentTv);
		itemContainer = (LinearLayout) rootView
				.findViewById(R.id.itemMainLayout);

		backButton.setOnClickListener(new OnLineUserDetailClickListener(this));

		// Each header text falls back to an empty string when its source is null or empty, so
		// values from an earlier state never stay visible.
		if (!TextUtils.isEmpty(userName)) {
			userNameText.setText(userName);
		} else {
			userNameText.setText("");
		}

		if (!TextUtils.isEmpty(startTime)) {
			String startTimeLocal = DateUtil.toLocalTime(startTime);
			joinTimeText.setText(startTimeLocal
					+ activity.getString(R.string.join));
		} else {
			joinTimeText.setText("");
		}

		// Only "1" shows the leader badge, and "0", null or empty hide it. Any other value leaves
		// the badge as the layout inflated it.
		if (!TextUtils.isEmpty(leaderFlag)) {
			if (leaderFlag.equals("1")) {
				leaderLayout.setVisibility(View.VISIBLE);
			} else if (leaderFlag.equals("0")) {
				leaderLayout.setVisibility(View.GONE);
			}

		} else {
			leaderLayout.setVisibility(View.GONE);
		}

		if (activityBean != null && !TextUtils.isEmpty(activityBean.getActivityName())) {
			activityNameText.setText(activityBean.getActivityName());
		} else {
			activityNameText.setText("");
		}

		// The null check limits the avatar load to one start per page instance, even if initView
		// runs again.
		if (!TextUtils.isEmpty(userId) && userTask == null) {
			userTask = new UserAvatarLoadTask(this, userId);
			userTask.execute();
		}

		deviceId = AppUtils.getUserToken(activity);
		deviceName = AppUtils.getUserId(activity);

		// Starts the first track load. Each pull-down refresh goes through this same call.
		reloadTracks();
		
	}

	/**
	 * Dismisses any open dialog before switching. The target depends on the fragment's view
	 * type: 3 goes to 1, and 26 (main) or 23 (participate) goes to 21. Any other value or
	 * fragment type does nothing.
	 */
	public final void navigateBack() {
		DialogUtils.dismissProgressDialog();
		if (OnLineUserDetailFragmentView.this.getFragment() instanceof ActivityMainFragment) {
			if(((ActivityMainFragment) OnLineUserDetailFragmentView.this.getFragment()).getViewType() == 3) {
				FragmentNavigator.showActivityDetail(OnLineUserDetailFragmentView.this.getActivity(), OnLineUserDetailFragmentView.this.getFragment(), null, 1, false, true);
			} else if (((ActivityMainFragment) OnLineUserDetailFragmentView.this.getFragment()).getViewType() == 26) {
				FragmentNavigator.showActivityDetail(OnLineUserDetailFragmentView.this.getActivity(), OnLineUserDetailFragmentView.this.getFragment(), null, 21, false, true);
			}
		} else if (OnLineUserDetailFragmentView.this.getFragment() instanceof ActivityMyParticipateFragment) {
			if(((ActivityMyParticipateFragment) OnLineUserDetailFragmentView.this.getFragment()).getCurrentType() == 3) {
				FragmentNavigator.showActivityDetail(OnLineUserDetailFragmentView.this.getActivity(), OnLineUserDetailFragmentView.this.getFragment(), null, 1, false, true);
			} else if (((ActivityMyParticipateFragment) OnLineUserDetailFragmentView.this.getFragment()).getCurrentType() == 23) {
				FragmentNavigator.showActivityDetail(OnLineUserDetailFragmentView.this.getActivity(), OnLineUserDetailFragmentView.this.getFragment(), null, 21, false, true);
			}
		}
	}
}
