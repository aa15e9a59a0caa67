/*
 * Shows the password-join screen for one activity and records a successful join locally for the
 * current user. init inflates and wires the header, password field, show/hide button,
 * remember-password checkbox and join button, and warns when no user is logged in. joinActivity
 * checks the trimmed password, optionally writes it into the bean, shows a progress dialog and
 * starts JoinPwdRequestRunnable on a new thread. saveJoinedActivity, the success and error dialogs
 * and onJoinFinished are package-visible and are not called in this file; the helper objects built
 * with this view are the ones placed to call them. A single dialog field is shared by every dialog
 * here, so each guard shows nothing while any of them is visible.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.CompoundButton.OnCheckedChangeListener;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kh.webike.android.R;
import com.kh.webike.android.SitApplication;
import com.kh.webike.android.bean.ActivityBean;
import com.kh.webike.android.fragment.ActivityMainFragment;
import com.kh.webike.android.fragment.ActivityMyParticipateFragment;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.DialogUtils;
import com.kh.webike.android.util.FragmentNavigator;
import com.kh.webike.android.util.DensityUtil;

import java.util.Map;

public class ActivityJoinPwdFragmentView extends LinearLayout {
	
	// The activity that has the fragment
	Activity activity = null;
	
	// The fragment that creates activity join main view
	Fragment fragment = null;
	
	// The application instance
	SitApplication app = null;
	
	// The dialog instance
	AlertDialog dialog = null;
	
	// The activity list bean info
	ActivityBean activityBean = null;
	
	// Whether to save the password of the activity
	boolean savePwd = true;
	
	// The user input password
	String password = null;
	
	// View
	private View rootView = null;
	
	// Head view with title and application buttons
	private LinearLayout headLayout = null;
	private Top_LinearLayout topLayout = null;
	private ImageButton actionButton = null;
	private TextView titleText = null;
	
	// The activity name
	private TextView activityNameText = null;
	
	// The activity history
	private Button historyButton = null;
	
	// The activity id
	private TextView activityIdText = null;
	
	// Whether to remember password
	private CheckBox rememberPwdCheck = null;
	
	// Text view for input password
	private EditTextLinearLayout pwdLayout = null;
	EditText pwdEdit = null;
	Button showButton = null;
	
	// Join button
	private Button joinButton = null;
	
	Map loginInfo = null;
	
	// Handles the join request result
	JoinPwdHandler watcher = new JoinPwdHandler(this);
	
	// Static instance
	private static ActivityJoinPwdFragmentView mainInstance = null;
	/**
	 * As in the join main view, each slot keeps only the newest instance for its fragment kind and
	 * is never cleared here.
	 */
	private static ActivityJoinPwdFragmentView participateInstance = null;
	
	/**
	 * The cast requires the application object to be a SitApplication; any other class throws
	 * ClassCastException during construction.
	 */
	public ActivityJoinPwdFragmentView(Activity activity, Fragment fragment, ActivityBean bean) {
		super(activity);
		this.activity = activity;
		this.fragment = fragment;
		this.app = (SitApplication) this.activity.getApplication();
		this.activityBean = bean;
		
		if (this.fragment instanceof ActivityMainFragment) {
			mainInstance = this;
		} else if (this.fragment instanceof ActivityMyParticipateFragment) {
			participateInstance = this;
		}
	}
	
	// Stores the joined activity in the local database and refreshes the participation list
	final void saveJoinedActivity(Map map) {
		// Without an activity id nothing is written, and bean stays null; that null is still
		// passed to insertActivity below.
		ActivityBean bean;
		if (!TextUtils.isEmpty(activityBean.getActivityId())) {
			// Looks up the stored record by activity id and current user id. A match takes the
			// update path, and no match takes the insert path.
			bean = app.getBannerManager().findByActivityAndUser(activityBean.getActivityId(), AppUtils.getUserId(activity));
			if (bean != null) {
				// Each field is copied only when the incoming value is non-empty, so a blank field
				// never overwrites a stored one. For example, an empty destination keeps the
				// destination already saved.
				if (!TextUtils.isEmpty(activityBean.getActivityId())) {
					bean.setActivityId(activityBean.getActivityId());
				}
				if (!TextUtils.isEmpty(activityBean.getActivityName())) {
					bean.setActivityName(activityBean.getActivityName());
				}
				if (!TextUtils.isEmpty(activityBean.getChannelToUser())) {
					bean.setChannelToUser(activityBean.getChannelToUser());
				}
				if (!TextUtils.isEmpty(activityBean.getChannelToUserName())) {
					bean.setChannelToUserName(activityBean.getChannelToUserName());
				}
				if (!TextUtils.isEmpty(activityBean.getPopenTime())) {
					bean.setPopenTime(activityBean.getPopenTime());
				}
				if (!TextUtils.isEmpty(activityBean.getPcloseTime())) {
					bean.setPcloseTime(activityBean.getPcloseTime());
				}
				if (!TextUtils.isEmpty(activityBean.getStartingPoint())) {
					bean.setStartingPoint(activityBean.getStartingPoint());
				}
				if (!TextUtils.isEmpty(activityBean.getDestination())) {
					bean.setDestination(activityBean.getDestination());
				}
				if (!TextUtils.isEmpty(activityBean.getDistance())) {
					bean.setDistance(activityBean.getDistance());
				}
				if (!TextUtils.isEmpty(activityBean.getPlan())) {
					bean.setPlan(activityBean.getPlan());
				}
				if (!TextUtils.isEmpty(activityBean.getActivityDesc())) {
					bean.setActivityDesc(activityBean.getActivityDesc());
				}
				if (!TextUtils.isEmpty(activityBean.getJoinType())) {
					bean.setJoinType(activityBean.getJoinType());
				}
				if (!TextUtils.isEmpty(activityBean.getParticipantLimit())) {
					bean.setParticipantLimit(activityBean.getParticipantLimit());
				}
				if (!TextUtils.isEmpty(activityBean.getOnlineUsers())) {
					bean.setOnlineUsers(activityBean.getOnlineUsers());
				}
				if (!TextUtils.isEmpty(activityBean.getType())) {
					bean.setType(activityBean.getType());
				}
				if (!TextUtils.isEmpty(activityBean.getPassword())) {
					bean.setPassword(activityBean.getPassword());
				}
				if (!TextUtils.isEmpty(activityBean.getChannelToUserTime())) {
					bean.setChannelToUserTime(activityBean.getChannelToUserTime());
				}
				if (!TextUtils.isEmpty(activityBean.getStatus())) {
					bean.setStatus(activityBean.getStatus());
				}
				if (!TextUtils.isEmpty(activityBean.getChannelIdValue())) {
					bean.setChannelId(activityBean.getChannelIdValue());
				}
				if (!TextUtils.isEmpty(activityBean.getAllowSearch())) {
					bean.setAllowSearch(activityBean.getAllowSearch());
				}
				if (!TextUtils.isEmpty(ActivityBean.zeroValue())) {
					ActivityBean.zeroValue();
					bean.resetReserved();
				}
				if (!TextUtils.isEmpty(activityBean.getOnlineAudiences())) {
					bean.setOnlineAudiences(activityBean.getOnlineAudiences());
				}
				if (!TextUtils.isEmpty(activityBean.getMaxAudiences())) {
					bean.setMaxAudiences(activityBean.getMaxAudiences());
				}
				if (!TextUtils.isEmpty(activityBean.getPlanTrackType())) {
					bean.setPlanTrackType(activityBean.getPlanTrackType());
				}
				if (!TextUtils.isEmpty(activityBean.getShowTrack())) {
					bean.setShowTrack(activityBean.getShowTrack());
				}
				if (!TextUtils.isEmpty(activityBean.getAudiencePassword())) {
					bean.setAudiencePassword(activityBean.getAudiencePassword());
				}
				if (!TextUtils.isEmpty(activityBean.getRegion())) {
					bean.setRegion(activityBean.getRegion());
				}
				if (!TextUtils.isEmpty(activityBean.getOwnerUpPos())) {
					bean.setOwnerUpPos(activityBean.getOwnerUpPos());
				}
				// A stored local type of "1" is kept, and any other value becomes "2". For
				// example, a stored "0" becomes "2".
				if (!bean.getLocalType().equals("1")) {
					bean.setLocalType("2");
				}
				if (!TextUtils.isEmpty(activityBean.getActivityType())) {
					bean.setActivityType(activityBean.getActivityType());
				}
				if (!TextUtils.isEmpty(activityBean.getChannelName())) {
					bean.setChannelName(activityBean.getChannelName());
				}
				if (!TextUtils.isEmpty(activityBean.getGroupName())) {
					bean.setGroupName(activityBean.getGroupName());
				}
				if (!TextUtils.isEmpty(activityBean.getEditTime())) {
					bean.setEditTime(activityBean.getEditTime());
				}
				// The login time comes from the request result map, not the bean, and is stored as
				// its string form.
				if (map.get("logintime") != null && !TextUtils.isEmpty(String.valueOf(map.get("logintime")))) {
					bean.setLoginTime(String.valueOf(map.get("logintime")));
				}
				bean.setLocalUserId(AppUtils.getUserId(activity));
				// Sort is the user's current record count plus one. The existing record is counted
				// too, so updating a user's only record sets sort to 2.
				bean.setSort(app.getBannerManager().countByUser(AppUtils.getUserId(activity)) + 1);
				// On update, the club id and watch-protect flag come from the result map. On
				// insert they come from the bean instead.
				if (map.get("clubid") != null && !TextUtils.isEmpty(String.valueOf(map.get("clubid")))) {
					bean.setClubId(String.valueOf(map.get("clubid")));
				}
				if (map.get("watchprotect") != null && !TextUtils.isEmpty(String.valueOf(map.get("watchprotect")))) {
					// Integer.parseInt throws NumberFormatException if the map value is not an
					// integer string, and then the update below does not run.
					bean.setWatchProtect(Integer.parseInt(String.valueOf(map.get("watchprotect"))));
				}
				app.getBannerManager().update(bean);
			} else {
				// Insert path: builds a new record from the non-empty bean fields. Its local type
				// is always "2" and its watch-protect value is copied unconditionally.
				bean = new ActivityBean();
				if (!TextUtils.isEmpty(activityBean.getActivityId())) {
					bean.setActivityId(activityBean.getActivityId());
				}
				if (!TextUtils.isEmpty(activityBean.getActivityName())) {
					bean.setActivityName(activityBean.getActivityName());
				}
				if (!TextUtils.isEmpty(activityBean.getChannelToUser())) {
					bean.setChannelToUser(activityBean.getChannelToUser());
				}
				if (!TextUtils.isEmpty(activityBean.getChannelToUserName())) {
					bean.setChannelToUserName(activityBean.getChannelToUserName());
				}
				if (!TextUtils.isEmpty(activityBean.getPopenTime())) {
					bean.setPopenTime(activityBean.getPopenTime());
				}
				if (!TextUtils.isEmpty(activityBean.getPcloseTime())) {
					bean.setPcloseTime(activityBean.getPcloseTime());
				}
				if (!TextUtils.isEmpty(activityBean.getStartingPoint())) {
					bean.setStartingPoint(activityBean.getStartingPoint());
				}
				if (!TextUtils.isEmpty(activityBean.getDestination())) {
					bean.setDestination(activityBean.getDestination());
				}
				if (!TextUtils.isEmpty(activityBean.getDistance())) {
					bean.setDistance(activityBean.getDistance());
				}
				if (!TextUtils.isEmpty(activityBean.getPlan())) {
					bean.setPlan(activityBean.getPlan());
				}
				if (!TextUtils.isEmpty(activityBean.getActivityDesc())) {
					bean.setActivityDesc(activityBean.getActivityDesc());
				}
				if (!TextUtils.isEmpty(activityBean.getJoinType())) {
					bean.setJoinType(activityBean.getJoinType());
				}
				if (!TextUtils.isEmpty(activityBean.getParticipantLimit())) {
					bean.setParticipantLimit(activityBean.getParticipantLimit());
				}
				if (!TextUtils.isEmpty(activityBean.getOnlineUsers())) {
					bean.setOnlineUsers(activityBean.getOnlineUsers());
				}
				if (!TextUtils.isEmpty(activityBean.getType())) {
					bean.setType(activityBean.getType());
				}
				if (!TextUtils.isEmpty(activityBean.getPassword())) {
					bean.setPassword(activityBean.getPassword());
				}
				if (!TextUtils.isEmpty(activityBean.getChannelToUserTime())) {
					bean.setChannelToUserTime(activityBean.getChannelToUserTime());
				}
				if (!TextUtils.isEmpty(activityBean.getStatus())) {
					bean.setStatus(activityBean.getStatus());
				}
				if (!TextUtils.isEmpty(activityBean.getChannelIdValue())) {
					bean.setChannelId(activityBean.getChannelIdValue());
				}
				if (!TextUtils.isEmpty(activityBean.getAllowSearch())) {
					bean.setAllowSearch(activityBean.getAllowSearch());
				}
				if (!TextUtils.isEmpty(ActivityBean.zeroValue())) {
					ActivityBean.zeroValue();
					bean.resetReserved();
				}
				if (!TextUtils.isEmpty(activityBean.getOnlineAudiences())) {
					bean.setOnlineAudiences(activityBean.getOnlineAudiences());
				}
				if (!TextUtils.isEmpty(activityBean.getMaxAudiences())) {
					bean.setMaxAudiences(activityBean.getMaxAudiences());
				}
				if (!TextUtils.isEmpty(activityBean.getPlanTrackType())) {
					bean.setPlanTrackType(activityBean.getPlanTrackType());
				}
				if (!TextUtils.isEmpty(activityBean.getShowTrack())) {
					bean.setShowTrack(activityBean.getShowTrack());
				}
				if (!TextUtils.isEmpty(activityBean.getAudiencePassword())) {
					bean.setAudiencePassword(activityBean.getAudiencePassword());
				}
				if (!TextUtils.isEmpty(activityBean.getRegion())) {
					bean.setRegion(activityBean.getRegion());
				}
				if (!TextUtils.isEmpty(activityBean.getOwnerUpPos())) {
					bean.setOwnerUpPos(activityBean.getOwnerUpPos());
				}
				bean.setLocalType("2");
				if (!TextUtils.isEmpty(activityBean.getActivityType())) {
					bean.setActivityType(activityBean.getActivityType());
				}
				if (!TextUtils.isEmpty(activityBean.getChannelName())) {
					bean.setChannelName(activityBean.getChannelName());
				}
				if (!TextUtils.isEmpty(activityBean.getGroupName())) {
					bean.setGroupName(activityBean.getGroupName());
				}
				if (!TextUtils.isEmpty(activityBean.getEditTime())) {
					bean.setEditTime(activityBean.getEditTime());
				}
				if (map.get("logintime") != null && !TextUtils.isEmpty(String.valueOf(map.get("logintime")))) {
					bean.setLoginTime(String.valueOf(map.get("logintime")));
				}
				bean.setLocalUserId(AppUtils.getUserId(activity));
				bean.setSort(app.getBannerManager().countByUser(AppUtils.getUserId(activity)) + 1);
				if (!TextUtils.isEmpty(activityBean.getClubId())) {
					bean.setClubId(activityBean.getClubId());
				}
				bean.setWatchProtect(activityBean.getWatchProtect());
				app.getBannerManager().insert(bean);
			}
		} else {
			bean = null;
		}
		
		// From the main fragment, the participate list is refreshed through its static instance if
		// one exists. From the participate fragment, it is refreshed and reset only at type 26;
		// any other type stores the record without refreshing.
		if (fragment instanceof ActivityMainFragment) {
			if (ActivityMyParticipateFragment.getInstance() != null) {
				ActivityMyParticipateFragment.getInstance().insertActivity(bean, false, 0);
			}
		} else if (fragment instanceof ActivityMyParticipateFragment && ((ActivityMyParticipateFragment)fragment).getCurrentType() == 26) {
			((ActivityMyParticipateFragment)fragment).insertActivity(bean, false, 0);
			FragmentNavigator.resetMyParticipate(activity, fragment);
		}
	}
	
	// Show the join success dialog
	final void showJoinSuccessDialog() {
		// The keyboard is hidden before the dialog appears, so the dialog is not covered by the
		// input method.
		DensityUtil.hideKeyboard(activity, pwdEdit);
		// If the error, login or empty-password dialog is still showing, the success dialog is
		// skipped entirely.
		if (dialog == null || !dialog.isShowing()) {
			JoinPwdDialogOkRetryListener okListener = new JoinPwdDialogOkRetryListener(this);
			dialog = DialogUtils.buildDialog(activity, activity.getString(R.string.addActivity), activity.getString(R.string.addActivity_success), true, activity.getString(R.string.confirm), null, okListener, null).create();
			// The OK listener and the cancel listener both receive this view, so confirming and
			// cancelling can each lead on from the success dialog.
			dialog.setOnCancelListener(new JoinPwdDialogCancelRetryListener(this));
			dialog.show();
		}
	}
	
	// Show the join failure dialog
	final void showJoinErrorDialog() {
		if (dialog == null || !dialog.isShowing()) {
			// With no OK or cancel listener, this dialog only closes, and the user stays on the
			// password screen to retry.
			dialog = DialogUtils.buildDialog(activity, activity.getString(R.string.addActivity), activity.getString(R.string.addActivity_error), true, activity.getString(R.string.confirm), null, null, null).create();
			dialog.show();
		}
	}
	
	// Static instance
	public static ActivityJoinPwdFragmentView getMainInstance() {
		return mainInstance;
	}
	
	// Validate the input password and start the join request
	final void joinActivity() {
		// Trimming means a password of only spaces counts as empty and triggers the warning dialog
		// instead of a request.
		password = pwdEdit.getText().toString().trim();
		if (TextUtils.isEmpty(password)) {
			if (dialog == null || !dialog.isShowing()) {
				JoinPwdDialogOkConfirmListener okListener = new JoinPwdDialogOkConfirmListener(this);
				dialog = DialogUtils.buildDialog(activity, activity.getString(R.string.addActivity), activity.getString(R.string.alert_pwd_empty), true, activity.getString(R.string.confirm), null, okListener, null).create();
				dialog.setOnCancelListener(new JoinPwdDialogCancelConfirmListener(this));
				dialog.show();
			}
		} else {
			// savePwd starts true and follows the checkbox. When it is set, the bean's password is
			// replaced before the request, so a later saveJoinedActivity copies it into the stored
			// record.
			if (savePwd) {
				activityBean.setPassword(password);
			}
			DialogUtils.showProgressDialog(activity, true);
			// The request runs off the UI thread. The progress dialog shown first is dismissed by
			// onJoinFinished or navigateAfterJoin.
			new Thread(new JoinPwdRequestRunnable(this)).start();
		}
	}
	
	public static ActivityJoinPwdFragmentView getParticipateInstance() {
		return participateInstance;
	}
	
	// Switch the password between shown and hidden
	final void togglePasswordVisibility() {
		// The button label doubles as the toggle state. With the label "show", the field becomes
		// visible text and the label becomes "hide"; any other label masks the field and resets
		// the label to "show".
		if (showButton.getText().equals(activity.getString(R.string.show))) {
			showButton.setText(activity.getString(R.string.hide));
			pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			showButton.setText(activity.getString(R.string.show));
			pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
	}
	
	// Close dialogs and leave the view after joining
	final void onJoinFinished() {
		// Navigation happens only for the main fragment: type 6 opens the detail view with 1 and
		// type 24 with 21. The participate fragment only has its dialogs closed.
		DialogUtils.dismissProgressDialog();
		dismissDialog();
		if (fragment instanceof ActivityMainFragment) {
			if (((ActivityMainFragment)fragment).getViewType() == 6) {
				FragmentNavigator.showActivityDetail(activity, fragment, null, 1, false, true);
			} else if (((ActivityMainFragment)fragment).getViewType() == 24) {
				FragmentNavigator.showActivityDetail(activity, fragment, null, 21, false, true);
			}
		}
	}
	
	/**
	 * Clearing the field lets the next guard build a new dialog. A dialog that is no longer
	 * showing stays referenced, but the guards treat it as absent.
	 */
	final void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}
	
	public final Activity getActivity() {
		return this.activity;
	}
	
	public final Fragment getFragment() {
		return this.fragment;
	}
	
	public final ActivityBean getActivityBean() {
		return this.activityBean;
	}
	
	public final void init() {
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.activity_join_pwd_fragment_layout, this);
		
		// 1. Head layout
		topLayout = new Top_LinearLayout(activity);
		topLayout.setTopMode(0);
		topLayout.initViews();
		headLayout = (LinearLayout) rootView.findViewById(R.id.headLayout);
		AppUtils.setViewSize(activity, headLayout, LayoutParams.MATCH_PARENT, 100);
		headLayout.addView(topLayout);
		
		// Title
		titleText = topLayout.getTitleText();
		actionButton = topLayout.getLeftImgBtn();
		actionButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Back from the header uses the same routing as leaving after a join, which
				// depends on the bean's join type.
				ActivityJoinPwdFragmentView.this.navigateAfterJoin();
			}
		});
		titleText.setText(activity.getString(R.string.addActivity));
		
		activityNameText = (TextView) rootView.findViewById(R.id.activityNameTv);
		
		activityIdText = (TextView) rootView.findViewById(R.id.activityIdTv);
		// The id view is hidden but still receives the activity id at the end of init.
		activityIdText.setVisibility(View.GONE);
		
		rememberPwdCheck = (CheckBox) rootView.findViewById(R.id.activityRememberPwdCheck);
		
		historyButton = (Button) rootView.findViewById(R.id.historyBtn);
		AppUtils.setRelativeViewSize(activity, historyButton, 121, 80);
		historyButton.setVisibility(View.GONE);
		
		pwdLayout = (EditTextLinearLayout) rootView.findViewById(R.id.activityPwdEditLayout);
		AppUtils.setViewSize(activity, pwdLayout, LayoutParams.MATCH_PARENT, 84);
		pwdEdit = pwdLayout.getEditText();
		// The field starts masked, which matches the "show" label set below that
		// togglePasswordVisibility reads.
		pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		pwdEdit.setHint(activity.getString(R.string.password));
		showButton = pwdLayout.getRightBtn();
		showButton.setText(activity.getString(R.string.show));

		pwdLayout.getLeftImg().setImageResource(R.drawable.lock_small);
		AppUtils.setRelativeViewSize(activity, pwdEdit, 460, LayoutParams.MATCH_PARENT);
		
		
		joinButton = (Button) rootView.findViewById(R.id.joinBtn);
		AppUtils.setViewSize(activity, joinButton, 684, 102);
		joinButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				joinActivity();
			}
		});
		
		showButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				togglePasswordVisibility();
			}
		});
		
		rememberPwdCheck.setOnCheckedChangeListener(new OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// savePwd stays true until the user changes the box, whatever the box's initial
				// state in the layout.
				savePwd = isChecked;
			}
		});
		
		historyButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		// Check login
		if (!AppUtils.isLoggedIn(activity)) {
			// No login
			
			if (dialog == null || !dialog.isShowing()) {
				
				JoinPwdDialogOkListener okListener = new JoinPwdDialogOkListener(this);
				// Unlike the join main view, this login warning has no title. Its OK and cancel
				// handling are delegated to separate listener objects that receive this view.
				dialog = DialogUtils.buildDialog(activity, null, activity.getString(R.string.noLoginCannotOperation), true, activity.getString(R.string.confirm), null, okListener, null).create();
				dialog.setOnCancelListener(new JoinPwdDialogCancelListener(this));
				dialog.show();
			}
			
		}
		
		// The name is set only when non-empty, so the layout's own text stays otherwise.
		if (!TextUtils.isEmpty(activityBean.getActivityName())) {
			activityNameText.setText(activityBean.getActivityName());
		}
		activityIdText.setText(activityBean.getActivityId());
		
	}
	
	// Navigate back to the previous view
	public final void navigateAfterJoin() {
		// Dialogs are closed first so no dialog outlives the screen switch.
		dismissDialog();
		DialogUtils.dismissProgressDialog();
		
		// Main fragment, type 6: join type "3" goes back to join main with 5, and "1" opens the
		// detail view with 1. Type 24 does the same with 23 and 21. Any other join type closes the
		// dialogs without navigating.
		if (fragment instanceof ActivityMainFragment) {
			if (((ActivityMainFragment)fragment).getViewType() == 6) {
				if (activityBean.getJoinType().equals("3")) {
					// Back to join main
					FragmentNavigator.showJoinMain(activity, fragment, 5, activityBean);
				} else if (activityBean.getJoinType().equals("1")) {
					FragmentNavigator.showActivityDetail(activity, fragment, null, 1, false, true);
				}
			} else if (((ActivityMainFragment)fragment).getViewType() == 24) {
				if (activityBean.getJoinType().equals("3")) {
					FragmentNavigator.showJoinMain(activity, fragment, 23, activityBean);
				} else if (activityBean.getJoinType().equals("1")) {
					FragmentNavigator.showActivityDetail(activity, fragment, null, 21, false, true);
				}
			}
			
		} else if (fragment instanceof ActivityMyParticipateFragment) {
			// Participate fragment, type 6: always goes back to join main with 5. Type 26: join
			// type "3" goes to join main with 25, and "1" opens the detail view with 21.
			if (((ActivityMyParticipateFragment)fragment).getCurrentType() == 6) {
				// Back to join main
				FragmentNavigator.showJoinMain(activity, fragment, 5, activityBean);
			} else if (((ActivityMyParticipateFragment)fragment).getCurrentType() == 26) {
				if (activityBean.getJoinType().equals("3")) {
					FragmentNavigator.showJoinMain(activity, fragment, 25, activityBean);
				} else if (activityBean.getJoinType().equals("1")) {
					FragmentNavigator.showActivityDetail(activity, fragment, null, 21, false, true);
				}
			}
		}
	}
	
}
