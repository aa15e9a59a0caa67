/*
 * Shows a screen for editing an activity's description, with a title bar holding cancel and
 * confirm buttons, and then returns to the screen it came from. The constructor stores the bean,
 * the ids and the edit flag, and publishes itself through a static instance that other code can
 * fetch. initViews then builds the title bar, wires the listeners, and either prefills the text or
 * shows an error dialog. submitDescription closes any open dialog and the keyboard, optionally
 * writes the trimmed text into the bean, and navigates back based on the fragment's type.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kh.webike.android.R;
import com.kh.webike.android.bean.ActivityBean;
import com.kh.webike.android.fragment.ChannelMain2Fragment;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.DensityUtil;
import com.kh.webike.android.util.DialogUtils;
import com.kh.webike.android.util.FragmentNavigator;

/** 
 * 活动描述设置
 * 
 * */
public class ActivityDescriptionFragmentView extends LinearLayout {

	/**
	 * Holds the most recently constructed view; getInstance returns null until one is created, and
	 * each new construction replaces it.
	 */
	private static ActivityDescriptionFragmentView instance;// 对象实例
	private Activity activity = null;// 上下文对象
	private Fragment fragment = null;// 上下文Fragment对象
	private Dialog dialog = null;// 提示框
	private ActivityBean activityBean = null;// 活动信息Bean
	private String activityId = null, channelId = null;// 活动ID和频道ID
	/**
	 * Passed on to the detail screen when submitDescription navigates back to it.
	 */
	private boolean canEdit = false;
	private View contentView = null;// 默认布局View
	private LinearLayout headLayout = null;// 头部Layout
	private Top_LinearLayout titleBar = null;// 头部信息栏
	private ImageButton cancelButton = null;// 取消按钮
	private ImageButton confirmButton = null;// 确认按钮
	private TextView titleText = null;// 上部标题
	EditText descriptionEdit = null;// 活动描述编辑框

	public ActivityDescriptionFragmentView(Activity activity, Fragment fragment, ActivityBean activityBean,
			String activityId, String channelId, boolean canEdit) {
		super(activity);
		this.activity = activity;
		this.fragment = fragment;
		this.activityBean = activityBean;
		this.activityId = activityId;
		this.channelId = channelId;
		this.canEdit = canEdit;
		instance = this;
	}

	public static ActivityDescriptionFragmentView getInstance() {
		return instance;
	}

	public final Activity getActivity() {
		return activity;
	}

	/**
	 * With save set to false the edit is discarded, but the screen still navigates back. Fragment
	 * type 15 goes to showNewActivity, any other ChannelMain2Fragment type goes to
	 * showMyActivityDetail with canEdit, and any other fragment class gets no navigation.
	 * initViews must have run first, and the bean must be non-null when saving.
	 */
	public final void submitDescription(boolean save) {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
		DensityUtil.hideKeyboard(activity, descriptionEdit);
		if (save) {
			activityBean.setActivityDesc(descriptionEdit.getText().toString().trim());
		}
		if (fragment instanceof ChannelMain2Fragment) {
			if (((ChannelMain2Fragment) fragment).getFragmentType() == 15) {
				FragmentNavigator.showNewActivity(activity, fragment, activityBean, activityId, channelId, true);
			} else {
				FragmentNavigator.showMyActivityDetail(activity, fragment, activityBean, activityId, channelId, canEdit,
						false, true);
			}
		}
	}

	public final Fragment getFragment() {
		return fragment;
	}

	public final ActivityBean getActivityBean() {
		return activityBean;
	}

	public final void initViews() {
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		contentView = inflater.inflate(R.layout.activity_description_fragment_layout, this);
		// The title bar is built in code in mode 3 and initialised before its buttons and title
		// text are fetched and restyled below.
		titleBar = new Top_LinearLayout(activity);
		titleBar.setTopMode(3);
		titleBar.initViews();
		headLayout = (LinearLayout) contentView.findViewById(R.id.headLayout);
		AppUtils.setViewSize(activity, headLayout, LayoutParams.MATCH_PARENT, 100);
		headLayout.addView(titleBar);

		cancelButton = titleBar.getLeftImgBtn();
		AppUtils.setRelativeViewSize(activity, cancelButton, 70, 70);
		AppUtils.setRelativeViewMargins(activity, cancelButton, -1, -1, 30, -1);
		cancelButton.setImageResource(R.drawable.right_cancel_btn_selected);

		confirmButton = titleBar.getRightImgBtn();
		AppUtils.setRelativeViewSize(activity, confirmButton, 70, 70);
		AppUtils.setRelativeViewMargins(activity, confirmButton, -1, -1, -1, 30);
		confirmButton.setImageResource(R.drawable.left_confirm_btn_selected);

		titleText = titleBar.getTitleText();
		titleText.setText(activity.getString(R.string.describe));

		descriptionEdit = (EditText) contentView.findViewById(R.id.activityDescriptionEt);

		descriptionEdit.setOnFocusChangeListener(new ActivityFocusListener(this));
		confirmButton.setOnClickListener(new DescriptionClickListener(this));
		cancelButton.setOnClickListener(new ActivityDescriptionToggleClick(this));
		// A logged-in user with both ids set gets the bean's current description, so the bean must
		// be non-null in that case. A missing id or a logged-out user instead gets a one-button
		// dialog, and the edit box stays empty. The isShowing check stops a second dialog from
		// stacking on one that is already visible.
		if (AppUtils.isLoggedIn(activity)) {
			if (TextUtils.isEmpty(activityId) || TextUtils.isEmpty(channelId)) {
				if (dialog == null || !dialog.isShowing()) {
					dialog = DialogUtils
							.buildDialog(activity, activity.getString(R.string.activityPlan),
									activity.getString(R.string.inputValueError), true,
									activity.getString(R.string.confirm), null, null, null).create();
					dialog.show();
				}
			} else {
				descriptionEdit.setText(activityBean.getActivityDesc());
			}
		} else {
			if (dialog == null || !dialog.isShowing()) {
				dialog = DialogUtils
						.buildDialog(activity,
								activity.getString(R.string.queryUserChannelInformation),
								activity.getString(R.string.noLoginCannotOperation), true,
								activity.getString(R.string.confirm), null, null, null).create();
				dialog.show();
			}
		}
	}
}
