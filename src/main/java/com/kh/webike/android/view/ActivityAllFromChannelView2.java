/*
 * Builds one list row that shows an activity's logo, name, online user count, start date and live
 * status from an ActivityBean, and starts a background image load when the row is drawn. After
 * constructing the row, the caller must call initViews, which inflates the layout, sizes the
 * children, fills them from the bean and installs the click listener. onDraw checks the refresh
 * flag of the owning ChannelMain2Fragment. While dataLoaded is false, it replaces any running
 * ChannelImageLoadTask with a new one for the bean's activity id. The static openActivityDetail
 * opens the detail screen using a row's stored activity and fragment.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kh.webike.android.R;
import com.kh.webike.android.bean.ActivityBean;
import com.kh.webike.android.fragment.ChannelMain2Fragment;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.DateUtil;
import com.kh.webike.android.util.FragmentNavigator;

public class ActivityAllFromChannelView2 extends LinearLayout {
	ActivityBean activityBean = null;
	/**
	 * Gates the image load in onDraw: while this is false, every draw with refresh enabled starts
	 * a fresh load task.
	 */
	boolean dataLoaded = false;
	Activity activity;
	Fragment fragment;
	private int position = 0;// 列表索引位置
	private View itemView = null;// 列表单项
	private RelativeLayout mainLayout = null;// 主面板Layout
	ImageView logoImg = null;// 活动标志图
	private TextView nameText = null;// 活动名称
	private TextView userCountText = null;// 活动人数
	private TextView startTimeText = null;// 活动开始时间
	private TextView statusText = null;// 活动状态（直播中、未直播、已结束）
	private View dividerLine = null;// 分割线
	/**
	 * Only one task reference is kept per row, and onDraw cancels the previous task before storing
	 * a new one.
	 */
	private ChannelImageLoadTask loadTask = null;// 频道图片读取任务

	public ActivityAllFromChannelView2(Activity activity, Fragment fragment,
			ActivityBean activityBean) {
		super(activity);
		this.activity = activity;
		this.fragment = fragment;
		this.activityBean = activityBean;
		// LinearLayout skips onDraw by default, so clearing this flag is what lets onDraw run and
		// start the image load.
		this.setWillNotDraw(false);
	}

	/**
	 * 打开活动详情
	 * */
	static void openActivityDetail(ActivityAllFromChannelView2 view, ActivityBean bean) {
		// Passes the bean along with its own activity id and channel id; the three boolean flags
		// are the same fixed values on every call from here.
		FragmentNavigator.showMyActivityDetail(view.activity, view.fragment, bean, bean.getActivityId(),
				bean.getChannelIdValue(), false, true, false);
	}

	/**
	 * Maps the type code to a placeholder logo: "1" to _qc, "2" to _tb, "3" to _zj, "4" to _pb and
	 * "99" to _qt. Any other code, an empty string or null falls through to the _all image, so for
	 * example "5" shows _all. initViews must have set logoImg, and the bean must be non-null.
	 */
	final void updateLogo() {
		if (!TextUtils.isEmpty(activityBean.getActivityType())) {
			if (activityBean.getActivityType().equals("1")) {
				logoImg.setImageResource(R.drawable.activity_direct_listview_item_default_qc);
				return;
			}
			if (activityBean.getActivityType().equals("2")) {
				logoImg.setImageResource(R.drawable.activity_direct_listview_item_default_tb);
				return;
			}
			if (activityBean.getActivityType().equals("3")) {
				logoImg.setImageResource(R.drawable.activity_direct_listview_item_default_zj);
				return;
			}
			if (activityBean.getActivityType().equals("4")) {
				logoImg.setImageResource(R.drawable.activity_direct_listview_item_default_pb);
				return;
			}
			if (activityBean.getActivityType().equals("99")) {
				logoImg.setImageResource(R.drawable.activity_direct_listview_item_default_qt);
				return;
			}
		}
		logoImg.setImageResource(R.drawable.activity_direct_listview_item_default_all);
	}

	public final int getPosition() {
		return position;
	}

	public final void setPosition(int position) {
		this.position = position;
	}

	/**
	 * 初始化频道所有控件控件
	 * */
	public final void initViews() {
		// Inflating with this row as root attaches the layout to the row, so itemView is this view
		// and every child lookup below searches the row itself.
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		itemView = inflater.inflate(R.layout.activity_all_from_channel_list_view_item_2, this);
		mainLayout = (RelativeLayout) itemView.findViewById(R.id.activityAllFromChannelItemMainLayout);
		logoImg = (ImageView) itemView.findViewById(R.id.activityLogoBigImg);
		nameText = (TextView) itemView.findViewById(R.id.activityNameTv);
		userCountText = (TextView) itemView.findViewById(R.id.activityUserCountTv);
		startTimeText = (TextView) itemView.findViewById(R.id.activityStartTimeTv);
		statusText = (TextView) itemView.findViewById(R.id.activityStatusTv);
		dividerLine = (View) itemView.findViewById(R.id.dividerLine);
		AppUtils.setViewSize(activity, mainLayout, LayoutParams.MATCH_PARENT, 135);
		AppUtils.setRelativeViewSize(activity, logoImg, 90, 90);

		AppUtils.setRelativeViewSize(activity, nameText, 305, -1);
		AppUtils.setRelativeViewMargins(activity, nameText, 20, -1, -1, -1);

		AppUtils.setRelativeViewSize(activity, userCountText, 305, -1);
		AppUtils.setRelativeViewMargins(activity, userCountText, 10, -1, -1, -1);

		AppUtils.setRelativeViewSize(activity, startTimeText, 240, -1);
		AppUtils.setRelativeViewMargins(activity, startTimeText, 20, -1, -1, -1);

		AppUtils.setRelativeViewSize(activity, statusText, 240, -1);
		AppUtils.setRelativeViewMargins(activity, statusText, 10, -1, -1, -1);

		AppUtils.setViewSize(activity, dividerLine, LayoutParams.MATCH_PARENT, 1);

		// 主面板点击事件
		mainLayout.setOnClickListener(new ChannelAllClickListener(this));

		// 显示频道信息
		if (activityBean != null) {
			// 显示频道标志图片
			updateLogo();
			// 显示频道名称
			nameText.setText(activityBean.getActivityName());
			// 显示频道在线人数
			if (!TextUtils.isEmpty(activityBean.getOnlineUsers())) {
				// The count text comes from a format resource with one placeholder; an empty or
				// null online count is shown as "1".
				userCountText.setText(String.format(activity.getString(R.string.how_user_count),
						activityBean.getOnlineUsers()));
			} else {
				userCountText.setText(String.format(activity.getString(R.string.how_user_count), "1"));
			}
			// 显示频道开始时间
			if (!TextUtils.isEmpty(activityBean.getPopenTime())) {
				// The converted time is shown only when it has 19 characters, the length of
				// yyyy-MM-dd HH:mm:ss. For a value in that shape, substring(2,10) keeps characters
				// 2 through 9, which gives yy-MM-dd. Any other length, or an empty result, clears
				// the text. With no open time at all, the text stays as inflated.
				String startTime = DateUtil.toLocalTime(activityBean.getPopenTime());
				if (!TextUtils.isEmpty(startTime)) {
					if (startTime.length() == 19) {
						startTime = startTime.substring(2, 10);
						startTimeText.setText(startTime);
					} else {
						startTimeText.setText("");
					}
				} else {
					startTimeText.setText("");
				}
			}
			// 显示活动状态
			if (!TextUtils.isEmpty(activityBean.getStatus()) && activityBean.getStatus().equals("1")) {
				// Status "1" gets a live, upcoming or ended label from the open and close times,
				// and a missing time leaves the label untouched. Any other status, including
				// empty, shows the closed label.
				if (!TextUtils.isEmpty(activityBean.getPopenTime()) && !TextUtils.isEmpty(activityBean.getPcloseTime())) {
					final long startTime = DateUtil.parseToMillis(activityBean.getPopenTime(),
							"yyyy-MM-dd HH:mm:ss");
					final long endTime = DateUtil.parseToMillis(activityBean.getPcloseTime(), "yyyy-MM-dd HH:mm:ss");
					// Now is formatted and then parsed with the same pattern, so all three values
					// have whole-second precision. The comparisons are strict: when now equals the
					// start or end second, no branch matches and the label keeps its previous
					// text.
					final long currentTime = DateUtil.parseToMillis(DateUtil.nowInPattern("yyyy-MM-dd HH:mm:ss"),
							"yyyy-MM-dd HH:mm:ss");
					if ((currentTime > startTime) && (currentTime < endTime)) {
						// 直播中
						statusText.setText(activity.getString(R.string.directing));
						statusText.setTextColor(activity.getResources().getColor(R.color.new_sit_02db79));
					} else if (currentTime < startTime) {
						// 未直播
						statusText.setText(activity.getString(R.string.preShowing_ing));
						statusText.setTextColor(activity.getResources().getColor(R.color.new_sit_22ceff));
					} else if (currentTime > endTime) {
						// 已结束
						statusText.setText(activity.getString(R.string.has_ended));
						statusText.setTextColor(activity.getResources().getColor(R.color.new_sit_646464));
					}
				}
			} else {
				// 已关闭
				statusText.setText(activity.getString(R.string.closed));
				statusText.setTextColor(activity.getResources().getColor(R.color.new_sit_b4b4b4));
			}
		}
	}

	/**
	 * Returns null when the row was built without a bean.
	 */
	public final String getActivityId() {
		String value = null;
		if (activityBean != null) {
			value = activityBean.getActivityId();
		}
		return value;
	}

	/**
	 * The fragment must be a ChannelMain2Fragment, or the cast throws. While refresh is enabled
	 * and dataLoaded stays false, every redraw cancels the current task and starts another, and
	 * the bean must be non-null here. The loop body sets loadTask to null, so the loop runs at
	 * most once.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		// 判断是否启动图片读取
		if (((ChannelMain2Fragment) fragment).isRefreshEnabled()) {
			if (!dataLoaded) {
				while (loadTask != null) {
					loadTask.cancel(true);
					loadTask = null;
				}
				loadTask = new ChannelImageLoadTask(this, activityBean.getActivityId());
				loadTask.execute();
			}
		}
		super.onDraw(canvas);
	}
}
