/*
 * Builds one row of an activity feed from a BandContent record. The row shows the poster's avatar
 * and leader badge, a large logo image, the name, description, heat, like and comment counts, a
 * type icon and the live status. After construction, initViews must be called. It inflates the
 * layout, sizes the children, wires the touch, long-press shake, expand, message and collect
 * listeners, and fills the text only when the content's title field equals "2". onDraw drives lazy
 * loading: while the owning ActivityMainFragment reports it can load more, onDraw restarts a
 * CutBitmapLoadTask for the logo and a PhotoLoadTask for the avatar until flags stop them.
 * buildActivityBean maps the same content fields into an ActivityBean, and resetLogo drops the
 * held logo so the next draw loads it again.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.CycleInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kh.webike.android.R;
import com.kh.webike.android.bean.ActivityBean;
import com.kh.webike.android.channel.BandContent;
import com.kh.webike.android.channel.ResultCallback;
import com.kh.webike.android.fragment.ActivityMainFragment;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.BitmapCache;
import com.kh.webike.android.util.DateUtil;
import com.kh.webike.android.util.FragmentNavigator;

public class ActivityAllFromDirectAdapterNewView extends LinearLayout {
	Activity activity = null;
	Fragment fragment = null;
	BandContent content = null;
	private int position = 0;// 列表索引位置
	/**
	 * Cache shared with the caller; the logo's full-size entry is keyed by the band id plus the
	 * suffix "cutW672H379", as resetLogo shows.
	 */
	BitmapCache imageCache = null;
	private int spacing = 0;
	private View itemView = null;// 列表单项
	RelativeLayout mainLayout = null;// 主面板Layout
	private LinearLayout collectLayout = null;// 收藏面板Layout
	private LinearLayout msgLayout = null;// 活动消息面板Layout
	private View placeholderView = null;// 占位View
	private LinearLayout headLayout = null;// 头部信息面板Layout
	private RelativeLayout userImgLayout = null;// 头像面板Layout
	private ImageView userImg = null;// 用户头像View
	private ImageView userLeaderImg = null;// 是团长logo
	private LinearLayout userChannelLayout = null;// 用户名和频道面板Layout
	private ImageView typeImg = null;// 活动类型View
	ImageView logoImg = null;// 活动标志图View
	private LinearLayout nameContentLayout = null;// 活动名称和活动描述面板Layout
	private TextView statusText = null;// 活动状态文字
	private LinearLayout contentImgLayout = null;// 内容和图片面板Layout
	private TextView channelNameText = null;// 频道名称文字View
	private TextView userNameText = null;// 用户名称文字View
	private TextView nameText = null;// 名称文字View
	private TextView descriptionText = null;// 描述文字View
	private TextView watchText = null;// 热度文字View
	private TextView collectText = null;// 收藏数文字View
	private TextView msgText = null;// 留言数文字View
	private View dividerLine = null;// 分割线
	private PhotoLoadTask userImgLoadTask = null;// 用户图片读取任务
	private CutBitmapLoadTask logoLoadTask = null;// 活动图片读取任务
	/**
	 * Logo bitmap held by this row; resetLogo evicts its cache entry, recycles it and sets this
	 * back to null.
	 */
	Bitmap bitmap = null;
	int maxSize = 10000;
	/**
	 * Together with logoBlocked, this decides whether onDraw starts a logo load; resetLogo sets it
	 * back to true.
	 */
	boolean logoNeeded = true;
	int itemWidth, itemHeight;
	ResultCallback listener = null;
	boolean selected = false;
	boolean logoDone = false;
	/**
	 * While true, onDraw starts no avatar load even if the avatar is not yet done.
	 */
	boolean loadingPaused = false;
	boolean userImgDone = false;// 用户头像是否加载完毕
	/**
	 * While true, onDraw starts no logo load, whatever logoNeeded says.
	 */
	boolean logoBlocked = false;
	/**
	 * Reference time in milliseconds supplied by the caller and used for the live-status
	 * comparison in place of the clock, so rows built with the same value get labels that agree
	 * with each other.
	 */
	private long currentTime;

	public ActivityAllFromDirectAdapterNewView(Activity activity, Fragment fragment, BandContent content,
			BitmapCache imageCache, long time) {
		super(activity);
		this.activity = activity;
		this.fragment = fragment;
		this.content = content;
		this.imageCache = imageCache;
		this.currentTime = time;
		// LinearLayout skips onDraw by default, and the lazy image loading in onDraw depends on it
		// running.
		this.setWillNotDraw(false);
	}

	/**
	 * Once this flag is set, onDraw stops creating avatar load tasks for this row.
	 */
	static void markUserImgDone(ActivityAllFromDirectAdapterNewView view) {
		view.userImgDone = true;
	}

	static void markLogoDone(ActivityAllFromDirectAdapterNewView view) {
		view.logoDone = true;
	}

	/**
	 * 打开活动页面
	 * */
	static void openActivity(ActivityAllFromDirectAdapterNewView view) {
		// Navigates only when the band id is non-empty and not the literal "null", and the
		// fragment is an ActivityMainFragment; otherwise the call does nothing.
		if (!TextUtils.isEmpty(view.content.getBandId()) && !view.content.getBandId().equals("null")
				&& view.fragment != null && view.fragment instanceof ActivityMainFragment && view.fragment != null
				&& view.fragment instanceof ActivityMainFragment) {
			FragmentNavigator.showActivityDetail(view.activity, view.fragment, view.content.getBandId(), 1, false,
					false);
		}
	}

	public final int getPosition() {
		return position;
	}

	public final void setPosition(int position) {
		this.position = position;
	}

	public final void setListener(ResultCallback listener) {
		this.listener = listener;
	}

	/**
	 * 初始化活动列表项控件
	 * */
	public final void initViews() {
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this row as root attaches the layout here, so every findViewById below
		// searches this row.
		itemView = inflater.inflate(R.layout.activity_all_from_direct_item_new, this);
		mainLayout = (RelativeLayout) itemView.findViewById(R.id.itemMainLayout);
		collectLayout = (LinearLayout) itemView.findViewById(R.id.activityCollectLayout);
		msgLayout = (LinearLayout) itemView.findViewById(R.id.activityMsgLayout);
		placeholderView = (View) itemView.findViewById(R.id.placeholderView);

		headLayout = (LinearLayout) itemView.findViewById(R.id.itemHeadLayout);
		userImgLayout = (RelativeLayout) itemView.findViewById(R.id.itemUserImgLayout);
		userImg = (ImageView) itemView.findViewById(R.id.itemUserImg);
		userLeaderImg = (ImageView) itemView.findViewById(R.id.itemUserIsLeaderImg);
		userChannelLayout = (LinearLayout) itemView.findViewById(R.id.activityUserAndChannelLayout);
		typeImg = (ImageView) itemView.findViewById(R.id.activityTypeImg);
		logoImg = (ImageView) itemView.findViewById(R.id.activityLogoImg);

		nameContentLayout = (LinearLayout) itemView.findViewById(R.id.activityNameContentLayout);
		statusText = (TextView) itemView.findViewById(R.id.activityStatuTv);

		contentImgLayout = (LinearLayout) itemView.findViewById(R.id.activityContentImgLayout);
		userNameText = (TextView) itemView.findViewById(R.id.activityUserNameTv);
		nameText = (TextView) itemView.findViewById(R.id.activityNameTv);
		descriptionText = (TextView) itemView.findViewById(R.id.activityDescriptionTv);
		watchText = (TextView) itemView.findViewById(R.id.activityWatchTv);
		channelNameText = (TextView) itemView.findViewById(R.id.channelNameTv);
		collectText = (TextView) itemView.findViewById(R.id.activityCollectTv);
		msgText = (TextView) itemView.findViewById(R.id.activityMsgTv);
		dividerLine = (View) itemView.findViewById(R.id.dividerLine);

		AppUtils.setRelativeViewSize(activity, headLayout, LayoutParams.MATCH_PARENT, 120);
		AppUtils.setViewSize(activity, userImgLayout, 86, 86);
		AppUtils.setRelativeViewSize(activity, userImg, 86, 86);
		AppUtils.setRelativeViewSize(activity, userLeaderImg, 26, 26);
		AppUtils.setViewSize(activity, userChannelLayout, 500, -1);

		AppUtils.setViewSize(activity, typeImg, 48, 48);
		AppUtils.setRelativeViewSize(activity, logoImg, 720, 472);
		AppUtils.setViewSize(activity, statusText, 68, 40);
		AppUtils.setViewSize(activity, nameContentLayout, LayoutParams.MATCH_PARENT, 80);
		AppUtils.setViewSize(activity, contentImgLayout, LayoutParams.MATCH_PARENT, 66);
		AppUtils.setViewSize(activity, placeholderView, 180, -1);
		// In this row layout the divider is always hidden.
		AppUtils.hideView(dividerLine);

		// 主面板触摸事件
		mainLayout.setOnTouchListener(new ActivitySwipeDeleteTouchListener(this));
		// 抖动动画
		TranslateAnimation translate = new TranslateAnimation(mainLayout.getWidth(), (mainLayout.getWidth() + 10),
				mainLayout.getHeight(), mainLayout.getHeight());
		// The X delta moves between mainLayout's width and that width plus 10, using the size read
		// when initViews runs. CycleInterpolator(6) turns each 500 ms run into six back-and-forth
		// swings, and the run repeats 100 more times. The animation is only built here and then
		// handed to the long-click listener.
		translate.setInterpolator(new CycleInterpolator(6));
		// 动画时间
		translate.setDuration(500);
		// 设置重复次数
		translate.setRepeatCount(100);
		// 主体区域长按操作
		mainLayout.setOnLongClickListener(new DirectViewLongClickListener(this, translate));
		// 主体区域短按操作
		mainLayout.setOnClickListener(new ExpandClickListener(this));
		// 留言框点击事件处理
		msgLayout.setOnClickListener(new ActivityAllFromDirectClickListener(this));
		// 收藏框点击事件处理
		collectLayout.setOnClickListener(new ActivityAllClickListener(this));

		// 开始初始化控件文字等信息
		if (content != null && !TextUtils.isEmpty(content.getTitle()) && content.getTitle().equals("2")) {
			// 设置频道名称
			if (!TextUtils.isEmpty(content.getIconUrl()) && !content.getIconUrl().equals("null")) {
				// Every field below treats an empty value and the literal string "null" as absent,
				// and leaves its view as inflated. The icon-url field holds the channel name,
				// which is shown through the byso1 format string.
				String channelName = content.getIconUrl();
				String text = String.format(activity.getString(R.string.byso1), channelName);
				channelNameText.setText(text);
			}
			// 设置活动名称
			if (!TextUtils.isEmpty(content.getOwnerId()) && !content.getOwnerId().equals("null")) {
				// The owner-id field is shown as the activity name; getActivityName returns the
				// same value.
				nameText.setText(content.getOwnerId());
			}
			// 设置活动描述
			if (!TextUtils.isEmpty(content.getCreateTime()) && !content.getCreateTime().equals("null")) {
				// The description is the only field whose absence hides its view instead of
				// leaving the inflated text.
				descriptionText.setVisibility(View.VISIBLE);
				descriptionText.setText(content.getCreateTime());
			} else {
				descriptionText.setVisibility(View.GONE);
			}
			// 设置用户名称
			if (!TextUtils.isEmpty(content.getEndTime()) && !content.getEndTime().equals("null")) {
				// The end-time field holds the poster's name, which is shown through the byso
				// format string.
				userNameText.setText(String.format(activity.getString(R.string.byso), content.getEndTime()));
			}
			// 设置热度
			if (!TextUtils.isEmpty(content.getImageUrl()) && !content.getImageUrl().equals("null")) {
				// The image-url field holds the heat count, shown with the hotHeat suffix;
				// buildActivityBean parses the same value as an int.
				watchText.setText(content.getImageUrl() + activity.getString(R.string.hotHeat));
			}
			// 设置收藏数量
			if (!TextUtils.isEmpty(content.getLocation()) && !content.getLocation().equals("null")) {
				// The location field holds the like count and the start-date field holds the
				// comment count, each shown with its own string suffix.
				collectText.setText(content.getLocation() + activity.getString(R.string.praise));
			}
			// 设置留言数量
			if (!TextUtils.isEmpty(content.getStartDate()) && !content.getStartDate().equals("null")) {
				msgText.setText(content.getStartDate() + activity.getString(R.string.comments));
			}
			// 设置直播状态
			if (!TextUtils.isEmpty(content.getMemberCount()) && !content.getMemberCount().equals("null")
					&& !TextUtils.isEmpty(content.getCategory()) && !content.getCategory().equals("null")) {
				try {
					// The member-count and category fields hold the open and close times in
					// yyyy-MM-dd HH:mm:ss. Live is inclusive at both ends: with a start of
					// 10:00:00 and an end of 12:00:00, a currentTime of exactly 12:00:00 still
					// shows live, and one second later shows ended. If no branch matches, the
					// label keeps its inflated text, and a parse failure is printed and also
					// leaves it unchanged.
					final long startTime = DateUtil.parseToMillis(content.getMemberCount(), "yyyy-MM-dd HH:mm:ss");
					final long endTime = DateUtil.parseToMillis(content.getCategory(), "yyyy-MM-dd HH:mm:ss");
					if (currentTime >= startTime && endTime >= currentTime) {
						statusText.setText(activity.getString(R.string.direct_txt));// 直播中
						statusText.setTextColor(activity.getResources().getColor(R.color.new_sit_43bb41));
						statusText.setBackgroundResource(R.drawable.band_status_direct_bg);
					} else if (currentTime > endTime && currentTime > startTime) {
						statusText.setText(activity.getString(R.string.wonderful));// 已结束
						statusText.setTextColor(activity.getResources().getColor(R.color.new_sit_bb5841));
						statusText.setBackgroundResource(R.drawable.band_status_wonderful_bg);
					} else if (currentTime < startTime && currentTime < endTime) {
						statusText.setText(activity.getString(R.string.beforehand));// 未播放
						statusText.setTextColor(activity.getResources().getColor(R.color.new_sit_4b65a0));
						statusText.setBackgroundResource(R.drawable.band_status_beforehand_bg);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (!TextUtils.isEmpty(content.getUpdateTime()) && !content.getUpdateTime().equals("null")
					&& !TextUtils.isEmpty(content.getBandId()) && !content.getBandId().equals("null")) {
			}
			// 设置活动类型
			if (!TextUtils.isEmpty(content.getPassword()) && !content.getPassword().equals("null")) {
				// The password field holds the activity type code; codes other than 1, 2, 3, 4 and
				// 99 leave typeImg's background as inflated.
				if (content.getPassword().equals("1")) {
					typeImg.setBackgroundResource(R.drawable.activity_type_01_lightyellow);
				} else if (content.getPassword().equals("2")) {
					typeImg.setBackgroundResource(R.drawable.activity_type_02_lightyellow);
				} else if (content.getPassword().equals("3")) {
					typeImg.setBackgroundResource(R.drawable.activity_type_03_lightyellow);
				} else if (content.getPassword().equals("4")) {
					typeImg.setBackgroundResource(R.drawable.activity_type_04_lightyellow);
				} else if (content.getPassword().equals("99")) {
					typeImg.setBackgroundResource(R.drawable.activity_type_99_lightyellow);
				}
			}

			// 判断用户是否是团长
			if (content.getStatus().equals("1")) {
				// Status is read without an empty check, so content must carry a non-null status
				// here. "1" shows the leader badge, "0" hides it, and any other value leaves it as
				// inflated.
				userLeaderImg.setVisibility(View.VISIBLE);
			} else if (content.getStatus().equals("0")) {
				userLeaderImg.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Returns null when there is no content or the owner id is empty or "null".
	 */
	public final String getActivityName() {
		String value = null;
		if (content != null && !TextUtils.isEmpty(content.getOwnerId()) && !content.getOwnerId().equals("null")) {
			value = content.getOwnerId();
		}
		return value;
	}

	@Override
	public void computeScroll() {
		super.computeScroll();
	}

	@Override
	protected int computeVerticalScrollExtent() {
		return super.computeVerticalScrollExtent();
	}

	@Override
	protected int computeVerticalScrollOffset() {
		return super.computeVerticalScrollOffset();
	}

	/**
	 * Returns null when there is no content or the band id is empty or "null".
	 */
	public final String getActivityId() {
		String messageId = null;
		if (content != null && !TextUtils.isEmpty(content.getBandId()) && !content.getBandId().equals("null")) {
			messageId = content.getBandId();
		}
		return messageId;
	}

	/**
	 * Maps content fields into a new bean using the same field meanings that initViews uses for
	 * display. When content is null or its title is not "2", the bean comes back empty.
	 */
	public final ActivityBean buildActivityBean() {
		ActivityBean activityBean = new ActivityBean();
		if (content != null && !TextUtils.isEmpty(content.getTitle()) && content.getTitle().equals("2")) {
			if (!TextUtils.isEmpty(content.getBandId())) {
				// Unlike the other fields, the band id is copied whenever it is non-empty, even if
				// it is the string "null".
				activityBean.setActivityId(content.getBandId());
				String message = "setActivityid:" + content.getBandId();
			}
			if (!TextUtils.isEmpty(content.getIconUrl()) && !content.getIconUrl().equals("null")) {
				activityBean.setChannelName(content.getIconUrl());
				String message = "setChannelname:" + content.getIconUrl();
			}
			if (!TextUtils.isEmpty(content.getOwnerId()) && !content.getOwnerId().equals("null")) {
				activityBean.setActivityName(content.getOwnerId());
				String message = "setActivityname:" + content.getOwnerId();
			}
			if (!TextUtils.isEmpty(content.getCreateTime()) && !content.getCreateTime().equals("null")) {
				activityBean.setActivityDesc(content.getCreateTime());
				String message = "setActivitydesc:" + content.getCreateTime();
			}
			if (!TextUtils.isEmpty(content.getEndTime()) && !content.getEndTime().equals("null")) {
				activityBean.setChannelToUserName(content.getEndTime());
				String message = "setChanneltousername:" + content.getEndTime();
			}
			if (!TextUtils.isEmpty(content.getImageUrl()) && !content.getImageUrl().equals("null")) {
				// A heat value that is not a decimal integer makes Integer.parseInt throw
				// NumberFormatException out of this method.
				activityBean.setWatchProtect(Integer.parseInt(content.getImageUrl()));
				String message = "setWatchprotect:" + content.getImageUrl();
			}
			if (!TextUtils.isEmpty(content.getMemberCount()) && !content.getMemberCount().equals("null")
					&& !TextUtils.isEmpty(content.getCategory()) && !content.getCategory().equals("null")) {
				// The open and close times are copied only as a pair; if either one is missing,
				// neither is set.
				activityBean.setPopenTime(content.getMemberCount());
				String openMessage = "setPopentime:" + content.getMemberCount();
				activityBean.setPcloseTime(content.getCategory());
				String closeMessage = "setPclosetime:" + content.getCategory();
			}
			if (!TextUtils.isEmpty(content.getUpdateTime()) && !content.getUpdateTime().equals("null")
					&& !TextUtils.isEmpty(content.getBandId()) && !content.getBandId().equals("null")) {
				// The update-time field is copied only when a valid band id is also present.
				activityBean.setChannelToUser(content.getUpdateTime());
				String message = "setChanneltouser:" + content.getUpdateTime();
			}
			if (!TextUtils.isEmpty(content.getPassword()) && !content.getPassword().equals("null")) {
				activityBean.setActivityType(content.getPassword());
				String message = "setActivitytype:" + content.getPassword();
			}
		}
		return activityBean;
	}

	/**
	 * The cache entry is evicted and the bitmap recycled only when this row holds a bitmap. After
	 * that, the default image is shown and logoNeeded is set so the next onDraw starts a new logo
	 * load. Content and imageCache must be non-null.
	 */
	public final void resetLogo() {
		if (bitmap != null) {
			imageCache.evict(content.getBandId() + "cutW672H379");
			bitmap.recycle();
			bitmap = null;
		}
		imageCache.getBitmap(content.getBandId() + "cutW672H379Small");
		logoImg.setImageResource(R.drawable.activity_direct_item_default_img_new);
		logoNeeded = true;
	}

	/**
	 * The fragment must be an ActivityMainFragment, or the cast throws. A nonzero position is
	 * reported through setCount on every draw, and position 0 is never reported.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		if (position != 0) {
			((ActivityMainFragment) fragment).setCount(position);
		}
		// 读取大图显示
		if (logoNeeded && !logoBlocked) {
			// A logo load starts only while the fragment can load more and both the update time
			// and the band id are present. Every draw while logoNeeded stays true cancels the
			// previous task and starts a new one.
			if (((ActivityMainFragment) fragment).getCanLoadMore()) {
				if (!TextUtils.isEmpty(content.getUpdateTime()) && !content.getUpdateTime().equals("null")
						&& !TextUtils.isEmpty(content.getBandId()) && !content.getBandId().equals("null")) {
					String messageId = content.getBandId();
					while (logoLoadTask != null) {
						logoLoadTask.cancel(true);
						logoLoadTask = null;
					}
					logoLoadTask = new CutBitmapLoadTask(this, messageId);
					logoLoadTask.execute();
				}
			}
		}
		// 读取用户头像
		if (!userImgDone && !loadingPaused) {
			if (((ActivityMainFragment) fragment).getCanLoadMore()) {
				// The update time and band id are passed to the avatar task without checks, so
				// they may be empty or "null". Each draw before userImgDone is set restarts the
				// task.
				String dateTime = content.getUpdateTime();
				String messageId = content.getBandId();
				while (userImgLoadTask != null) {
					userImgLoadTask.cancel(true);
					userImgLoadTask = null;
				}
				userImgLoadTask = new PhotoLoadTask(this, dateTime, messageId, userImg);
				userImgLoadTask.execute();
			}
		}
		super.onDraw(canvas);
	}
}
