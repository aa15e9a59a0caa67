/*
 * Shows a form for applying to join an activity and handles what happens after the request.
 * `buildView` inflates the layout, adds a top bar, wires the send and back buttons, and warns
 * right away if the user is not logged in. `submitJoinApply` shows a progress dialog and sends the
 * request on a background thread. The static helpers show the success or error dialogs and store a
 * local join record. `routeAfterJoin` clears the dialogs and navigates according to the host
 * fragment's mode and the activity's join type.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kh.webike.android.R;
import com.kh.webike.android.SitApplication;
import com.kh.webike.android.bean.ActivityBean;
import com.kh.webike.android.bean.ChannelMessageBean;
import com.kh.webike.android.fragment.ActivityMainFragment;
import com.kh.webike.android.fragment.ActivityMyParticipateFragment;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.DialogUtils;
import com.kh.webike.android.util.FragmentNavigator;

import java.util.Map;

public class ActivityJoinApplyFragmentView extends LinearLayout {

	Activity activity;
	Fragment fragment;
	AlertDialog dialog;
	SitApplication application;
	ActivityBean activityBean;

	private View rootView;
	private LinearLayout headLayout;
	private Top_LinearLayout topBar;
	private ImageButton backButton;
	private TextView titleText;
	private TextView activityNameText;
	private TextView activityIdText;
	EditText joinReasonEdit;
	private Button joinButton;
	/**
	 * Both static fields are assigned only in the constructor, so each holds the most recently
	 * built view for its host fragment type.
	 */
	private static ActivityJoinApplyFragmentView participateInstance;
	private static ActivityJoinApplyFragmentView mainInstance;
	Map extras;
	/**
	 * Created in the constructor with this view, so it is available before `buildView` runs.
	 */
	JoinApplyHandler listener;

	public ActivityJoinApplyFragmentView(Activity activity, Fragment fragment, ActivityBean bean) {
		super(activity);
		application = null;
		this.activity = null;
		this.fragment = null;
		dialog = null;
		activityBean = null;
		rootView = null;
		headLayout = null;
		topBar = null;
		backButton = null;
		titleText = null;
		activityNameText = null;
		activityIdText = null;

		joinButton = null;
		extras = null;
		listener = new JoinApplyHandler(this);

		this.activity = activity;
		this.fragment = fragment;
		activityBean = bean;
		application = (SitApplication) this.activity.getApplication();
		// Registers this view as the current instance for its host type, which the static getters
		// then return.
		if (this.fragment instanceof ActivityMainFragment) {
			mainInstance = this;
		}
		if (this.fragment instanceof ActivityMyParticipateFragment) {
			participateInstance = this;
		}

	}

	/**
	 * Builds a type-1280 message record with status 0 from the response map, the logged-in user's
	 * ID and email, and the activity's ID and name. It stores the record only when none exists yet
	 * for this activity. The activity ID, the user ID and any "messageid" value must be numeric
	 * text, or `Integer.parseInt` throws.
	 */
	static void saveJoinMessage(ActivityJoinApplyFragmentView view, Map map) {
		// Only store the join message once per activity
		if (view.application.getMessageManager().countByActivity(view.activityBean.getActivityId()) <= 0) {
			ChannelMessageBean bean = new ChannelMessageBean();
			// A missing or empty "messageid" leaves the record's message ID unset instead of
			// failing.
			if (map.get("messageid") != null && !TextUtils.isEmpty(String.valueOf(map.get("messageid")))) {
				bean.setMsgId(Integer.parseInt(String.valueOf(map.get("messageid"))));
			}
			bean.setType(1280);
			if (AppUtils.getUserId(view.activity) != null && !TextUtils.isEmpty(AppUtils.getUserId(view.activity))) {
				bean.setUserId(Integer.parseInt(AppUtils.getUserId(view.activity)));
			}
			bean.setActivityId(Integer.parseInt(view.activityBean.getActivityId()));
			bean.setMsgTxt(view.activityBean.getActivityName());
			if (AppUtils.getUserEmail(view.activity) != null
					&& !TextUtils.isEmpty(AppUtils.getUserEmail(view.activity))) {
				bean.setUserName(AppUtils.getUserEmail(view.activity));
			}
			bean.setStatus(0);
			view.application.getMessageManager().insert(bean);
		}
	}

	/**
	 * Builds a new dialog only when none is showing, so the success dialog never stacks on another
	 * one.
	 */
	static void showJoinSuccessDialog(ActivityJoinApplyFragmentView view) {
		if (view.dialog == null || !view.dialog.isShowing()) {
			JoinApplyDialogOkListener okListener = new JoinApplyDialogOkListener(view);
			view.dialog = DialogUtils.buildDialog(view.activity,
					view.activity.getString(R.string.alert_addActivity_join_success),
					view.activity.getString(R.string.alert_msg_addActivity_join_success), true,
					view.activity.getString(R.string.confirm), null, okListener, null).create();
			view.dialog.setOnCancelListener(new JoinApplyDialogCancelListener(view));
			view.dialog.show();
		}
	}

	/**
	 * Uses the same "none showing" guard as the success dialog, with its own confirm and cancel
	 * listeners.
	 */
	static void showJoinErrorDialog(ActivityJoinApplyFragmentView view) {
		if (view.dialog == null || !view.dialog.isShowing()) {
			JoinApplyDialogConfirmListener okListener = new JoinApplyDialogConfirmListener(view);
			view.dialog = DialogUtils.buildDialog(view.activity, null,
					view.activity.getString(R.string.alert_msg_addActivity_join_error), true,
					view.activity.getString(R.string.confirm), null, okListener, null).create();
			view.dialog.setOnCancelListener(new JoinApplyDialogConfirmCancelListener(view));
			view.dialog.show();
		}
	}

	public static ActivityJoinApplyFragmentView getParticipateInstance() {
		return participateInstance;
	}

	/**
	 * The progress dialog opened here is closed in `routeAfterJoin`.
	 */
	static void submitJoinApply(ActivityJoinApplyFragmentView view) {
		DialogUtils.showProgressDialog(view.activity, true);
		new Thread(new JoinApplyRequestRunnable(view)).start();
	}

	public static ActivityJoinApplyFragmentView getMainInstance() {
		return mainInstance;
	}

	/**
	 * Returns to the activity detail in mode 1 when the main fragment is in view type 7, and in
	 * mode 21 for type 27 (main or participate host). Any other combination does nothing.
	 */
	static void goBack(ActivityJoinApplyFragmentView view) {
		if (view.fragment instanceof ActivityMainFragment) {
			if (((ActivityMainFragment) view.fragment).getViewType() == 7) {
				FragmentNavigator.showActivityDetail(view.activity, view.fragment, null, 1, false, true);
			} else if (((ActivityMainFragment) view.fragment).getViewType() == 27) {
				FragmentNavigator.showActivityDetail(view.activity, view.fragment, null, 21, false, true);
			}
		} else if (view.fragment instanceof ActivityMyParticipateFragment
				&& ((ActivityMyParticipateFragment) view.fragment).getCurrentType() == 27) {
			FragmentNavigator.showActivityDetail(view.activity, view.fragment, null, 21, false, true);
		}
	}

	public final Activity getActivity() {
		return activity;
	}

	public final Fragment getFragment() {
		return fragment;
	}

	public final ActivityBean getActivityBean() {
		return activityBean;
	}

	/**
	 * Must run before the form is used, since the text, edit and button fields are null until this
	 * inflates the layout.
	 */
	public final void buildView() {
		rootView = ((LayoutInflater) activity.getSystemService("layout_inflater")).inflate(
				R.layout.channel_join_apply_fragment_layout, this);
		topBar = new Top_LinearLayout(activity);
		topBar.setTopMode(0);
		topBar.initViews();
		headLayout = (LinearLayout) rootView.findViewById(R.id.headLayout);
		AppUtils.setViewSize(activity, headLayout, -1, 100);
		headLayout.addView(topBar);
		titleText = topBar.getTitleText();
		backButton = topBar.getLeftImgBtn();
		titleText.setText(activity.getString(R.string.addActivity));

		activityNameText = (TextView) rootView.findViewById(R.id.activityNameTv);
		activityIdText = (TextView) rootView.findViewById(R.id.activityIdTv);
		joinReasonEdit = (EditText) rootView.findViewById(R.id.joinReasonEt);
		joinButton = (Button) rootView.findViewById(R.id.joinChannelBtn);

		// The ID label stays hidden, although it is still filled in below.
		activityIdText.setVisibility(View.GONE);
		joinButton.setOnClickListener(new JoinApplySendClickListener(this));

		backButton.setOnClickListener((new JoinApplyBackClickListener(this)));

		// A logged-out user gets the not-logged-in dialog right away, and it shares its confirm
		// listener with the success dialog.
		if (!AppUtils.isLoggedIn(activity)) {
			if (dialog == null || !dialog.isShowing()) {
				JoinApplyDialogOkListener okListener = new JoinApplyDialogOkListener(this);

				dialog = DialogUtils.buildDialog(activity, null,
						activity.getString(R.string.noLoginCannotOperation), true,
						activity.getString(R.string.confirm), null, okListener, null).create();

				dialog.setOnCancelListener(new JoinApplyDialogCancelListener(this));
				dialog.show();
			}
		}

		if (activityBean != null) {
			activityNameText.setText(activityBean.getActivityName());
			activityIdText.setText((new StringBuilder()).append(activity.getString(R.string.id))
					.append(activityBean.getActivityId()).toString());
		}
	}

	/**
	 * Join type "3" opens the join screen with code 5 (view type 7), 23 (view type 27) or 25
	 * (participate type 27). Join type "2" returns to the detail screen, and any other type only
	 * closes the dialogs. `activityBean` and its join type must be non-null here.
	 */
	public final void routeAfterJoin() {
		DialogUtils.dismissProgressDialog();

		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}

		if (fragment instanceof ActivityMainFragment) {
			if (((ActivityMainFragment) fragment).getViewType() == 7) {
				if (activityBean.getJoinType().equals("3"))
					FragmentNavigator.showJoinMain(activity, fragment, 5, activityBean);
				else if (activityBean.getJoinType().equals("2"))
					FragmentNavigator.showActivityDetail(activity, fragment, null, 1, false, true);
			} else if (((ActivityMainFragment) fragment).getViewType() == 27) {
				if (activityBean.getJoinType().equals("3"))
					FragmentNavigator.showJoinMain(activity, fragment, 23, activityBean);
				else if (activityBean.getJoinType().equals("2")) {
					FragmentNavigator.showActivityDetail(activity, fragment, null, 21, false, true);
				}
			}
		} else if (fragment instanceof ActivityMyParticipateFragment
				&& ((ActivityMyParticipateFragment) fragment).getCurrentType() == 27) {
			if (activityBean.getJoinType().equals("3"))
				FragmentNavigator.showJoinMain(activity, fragment, 25, activityBean);
			else if (activityBean.getJoinType().equals("2"))
				FragmentNavigator.showActivityDetail(activity, fragment, null, 21, false, true);
		}
	}
}
