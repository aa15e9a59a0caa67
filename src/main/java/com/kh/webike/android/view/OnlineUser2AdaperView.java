/*
 * Renders one online user as an avatar tile with a name and a leader badge, inside a fragment's
 * list. The activity, fragment, user and activity bean are fixed at construction. initViews
 * inflates the item layout into this view and must run before updateUserInfo, which writes to the
 * views it finds. Drawing starts a background avatar load until loaded or loadDisabled becomes
 * true. Taps on the main layout go to an OnlineUser2ClickListener, and openUserDetail builds the
 * navigation call from the user and activity data.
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
import com.kh.webike.android.channel.UserInfo;
import com.kh.webike.android.fragment.ActivityMainFragment;
import com.kh.webike.android.fragment.ActivityMyParticipateFragment;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.FragmentNavigator;

public class OnlineUser2AdaperView extends LinearLayout {

	Activity activity = null;

	Fragment fragment = null;

	UserInfo channelInfo = null;

	ActivityBean activityBean = null;

	private View itemView = null;

	private RelativeLayout imageLayout = null;

	ImageView headImage = null;

	ImageView leaderImage = null;

	TextView nameText = null;

	private LinearLayout mainLayout = null;

	/**
	 * When true, onDraw never starts an avatar load; loaded, once set through markLoaded, stops
	 * further loads the same way.
	 */
	boolean loadDisabled = false;
	boolean loaded = false;

	/**
	 * Latest avatar task started by onDraw, kept so the next start can cancel it first.
	 */
	private OnlineUserAvatarTask loadTask = null;

	public OnlineUser2AdaperView(Activity activity, Fragment fragment,
			UserInfo channelInfo, ActivityBean activityBean) {
		super(activity);
		this.activity = activity;
		this.fragment = fragment;
		this.channelInfo = channelInfo;
		this.activityBean = activityBean;

		// LinearLayout skips onDraw by default; clearing this flag makes onDraw run, and onDraw is
		// where the avatar load is triggered.
		setWillNotDraw(false);
	}

	/**
	 * Static hook that stops onDraw from starting more avatar tasks for this view.
	 */
	static void markLoaded(OnlineUser2AdaperView view) {
		view.loaded = true;
	}

	static void updateUserInfo(OnlineUser2AdaperView view) {
		// Needs initViews to have run, because nameText and leaderImage are null until then. A
		// state other than empty, "1" or "0" leaves the badge visibility as it was.
		view.nameText.setText(view.channelInfo.getUserName());
		// "1" shows the leader badge, "0" or an empty value hides it
		if (TextUtils.isEmpty(view.channelInfo.getState())) {
			view.leaderImage.setVisibility(View.GONE);
		} else if (view.channelInfo.getState().equals("1")) {
			view.leaderImage.setVisibility(View.VISIBLE);
		} else if (view.channelInfo.getState().equals("0")) {
			view.leaderImage.setVisibility(View.GONE);
		}
	}

	// Opens the user's page with a code that depends on the hosting fragment and its list mode
	static void openUserDetail(OnlineUser2AdaperView view) {
		// Without both user and activity data there is nothing to pass, so the tap does nothing.
		if (view.channelInfo == null || view.activityBean == null) {
			return;
		}
		// Only these two fragment types navigate, and a view or current type other than 1 or 21
		// also falls through with no action. For type 1 both fragments pass 3; for type 21 the
		// main fragment passes 26 and the participate fragment passes 23.
		if (view.fragment instanceof ActivityMainFragment) {
			if (((ActivityMainFragment) view.fragment).getViewType() == 1) {
				FragmentNavigator.showOnlineUserDetail(view.activity, view.fragment, 3,
						view.activityBean.getActivityId(), view.channelInfo.getUserId(),
						view.channelInfo.getUserName(), view.channelInfo.getLoginTime(),
						view.channelInfo.getState(), view.activityBean);
			} else if (((ActivityMainFragment) view.fragment).getViewType() == 21) {
				FragmentNavigator.showOnlineUserDetail(view.activity, view.fragment, 26,
						view.activityBean.getActivityId(), view.channelInfo.getUserId(),
						view.channelInfo.getUserName(), view.channelInfo.getLoginTime(),
						view.channelInfo.getState(), view.activityBean);
			}
		} else if (view.fragment instanceof ActivityMyParticipateFragment) {
			if (((ActivityMyParticipateFragment) view.fragment).getCurrentType() == 1) {
				FragmentNavigator.showOnlineUserDetail(view.activity, view.fragment, 3,
						view.activityBean.getActivityId(), view.channelInfo.getUserId(),
						view.channelInfo.getUserName(), view.channelInfo.getLoginTime(),
						view.channelInfo.getState(), view.activityBean);
			} else if (((ActivityMyParticipateFragment) view.fragment).getCurrentType() == 21) {
				FragmentNavigator.showOnlineUserDetail(view.activity, view.fragment, 23,
						view.activityBean.getActivityId(), view.channelInfo.getUserId(),
						view.channelInfo.getUserName(), view.channelInfo.getLoginTime(),
						view.channelInfo.getState(), view.activityBean);
			}
		}
	}

	public final void initViews() {
		final LayoutInflater layoutInflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as root attaches the item layout as a child of this view and returns
		// this view, so the lookups below search the inflated children.
		this.itemView = layoutInflater.inflate(
				R.layout.channel_online_user_item_2, this);

		this.mainLayout = (LinearLayout) itemView
				.findViewById(R.id.gridItemMainLayout);
		// set views
		imageLayout = (RelativeLayout) this.itemView
				.findViewById(R.id.channelOnLineUserImgLayout);
		// The image container and the avatar share the 104 by 104 figures, the badge uses 26 by
		// 26, and the name uses the same 104 width.
		AppUtils.setViewSize(this.activity, this.imageLayout, 104, 104);
		// image
		headImage = (ImageView) itemView
				.findViewById(R.id.channelOnlineUserHeadImg);
		AppUtils.setRelativeViewSize(this.activity, this.headImage, 104, 104);
		leaderImage = (ImageView) itemView
				.findViewById(R.id.channelOnlineUserIsLeaderImg);
		AppUtils.setRelativeViewSize(this.activity, this.leaderImage, 26, 26);
		// name
		nameText = (TextView) itemView
				.findViewById(R.id.channelOnlineUserName);
		AppUtils.setViewSize(this.activity, this.nameText, 104, -1);

		// Event listener
		mainLayout.setOnClickListener(new OnlineUser2ClickListener(this));
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Runs on every draw until a load is marked done or loads are disabled. Any earlier task
		// is cancelled and dropped before a new one for this user's id is executed, so at most one
		// task is held at a time.
		if (!loaded && !loadDisabled) {
			while (null != loadTask) {
				loadTask.cancel(true);
				loadTask = null;
			}
			loadTask = new OnlineUserAvatarTask(this, channelInfo.getUserId());
			loadTask.execute();
		}
		super.onDraw(canvas);
	}
}
