/*
 * Shows the plan details of one ActivityBean inside a host fragment and lets the user quit the
 * activity. The constructor stores the host activity, fragment and bean and records the view in a
 * static slot for its fragment type. initView must then be called to inflate the layout, fill it
 * from the bean and attach click listeners that hold this view. The static helpers take the view
 * as an argument and share its single dialog field, so at most one of their dialogs is built while
 * another is showing. goBack closes any open dialogs and navigates to a detail screen whose mode
 * depends on the host fragment's view type.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kh.webike.android.R;
import com.kh.webike.android.SitApplication;
import com.kh.webike.android.activity.ActivityUserPositionActivity;
import com.kh.webike.android.activity.MainFragmentActivity;
import com.kh.webike.android.bean.ActivityBean;
import com.kh.webike.android.database.CityDao;
import com.kh.webike.android.fragment.ActivityMainFragment;
import com.kh.webike.android.fragment.ActivityMyParticipateFragment;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.BitmapUtils;
import com.kh.webike.android.util.DateUtil;
import com.kh.webike.android.util.DensityUtil;
import com.kh.webike.android.util.DialogUtils;
import com.kh.webike.android.util.FragmentNavigator;

import java.io.File;
import java.util.Map;

public class ActivityDetailPlanFragmentView extends LinearLayout {

	Activity activity = null;
	/**
	 * The one dialog this view tracks; each show helper builds a new dialog only when this is null
	 * or not showing, so repeated taps do not stack dialogs.
	 */
	AlertDialog dialog = null;
	Fragment fragment = null;
	SitApplication app = null;
	/**
	 * May be null, in which case initView still inflates the layout and attaches listeners but
	 * fills in no content.
	 */
	ActivityBean activityBean = null;
	private View rootView = null;

	private LinearLayout headLayout = null;
	private Top_LinearLayout topLayout = null;
	private ImageButton backButton = null;
	private Button quitButton = null;
	private TextView titleView = null;
	private TextView activityNameView = null;
	private TextView activityIdView = null;
	private ImageView userLogoView = null;
	private LinearLayout userNameLayout = null;
	private TextView userNameView = null;
	private LinearLayout userIsLeaderLayout = null;
	private ImageView userIsLeaderImg = null;
	private ImageView typeImg = null;
	private TextView typeView = null;
	private ImageView regionImg = null;
	private TextView regionView = null;
	private ImageView startTimeImg = null;
	private TextView startTimeView = null;
	private TextView endTimeView = null;
	private TextView descriptionView = null;
	private TextView planView = null;
	private Button preButton = null;

	Map params = null;
	PlanMessageHandler listener = new PlanMessageHandler(this);
	/**
	 * Static slots hold the most recently constructed view for each host fragment type until it is
	 * detached from its window, so a newer view replaces an older one. A view hosted by any other
	 * fragment type is never stored here.
	 */
	private static ActivityDetailPlanFragmentView mainFragmentView = null;
	private static ActivityDetailPlanFragmentView myParticipateFragmentView = null;
	
	/**
	 * The view is registered in its static slot here, before attachment and before initView, so
	 * the static getters can return a view whose content has not been filled yet.
	 */
	public ActivityDetailPlanFragmentView(Activity activity ,Fragment fragment,ActivityBean activityBean) {
		super(activity);
		this.activity = activity;
		this.fragment = fragment;
		this.activityBean = activityBean;
		app = (SitApplication) this.activity.getApplication();
		if(this.fragment instanceof ActivityMainFragment){
			mainFragmentView = this;
		}else if(this.fragment instanceof ActivityMyParticipateFragment){
			myParticipateFragmentView = this;
		}
	}
	
	/**
	 * Returns null when no view for this fragment type has been constructed, or after the
	 * registered view was detached and nothing took its place.
	 */
	public static ActivityDetailPlanFragmentView getMainFragmentView() {
		return mainFragmentView;
	}
	
	public static ActivityDetailPlanFragmentView getMyParticipateFragmentView() {
		return myParticipateFragmentView;
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		// Re-registers only into an empty slot, so a view that is attached again after detaching
		// becomes reachable, but a newer view already in the slot is never displaced.
		if(this.fragment instanceof ActivityMainFragment && mainFragmentView == null){
			mainFragmentView = this;
		}else if(this.fragment instanceof ActivityMyParticipateFragment && myParticipateFragmentView == null){
			myParticipateFragmentView = this;
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		// Each slot is cleared only if it still points at this view, so detaching an older,
		// replaced view leaves the newer registration intact.
		if(mainFragmentView == this){
			mainFragmentView = null;
		}
		if(myParticipateFragmentView == this){
			myParticipateFragmentView = null;
		}
		super.onDetachedFromWindow();
	}

	// Helpers invoked by the dialog listeners and the quit worker
	static void removeLocalActivity(ActivityDetailPlanFragmentView view) {
		// Deletes the locally stored messages and banners for this activity id, then broadcasts a
		// refresh with operationType delete and the id, so screens listening for that action can
		// drop the activity. The broadcast is sent only while a MainFragmentActivity instance
		// exists, but the local deletion happens either way.
		view.app.getMessageManager().deleteByActivity(view.activityBean.getActivityId());
		view.app.getBannerManager().deleteByActivityId(view.activityBean.getActivityId());
		if (MainFragmentActivity.getInstance() != null) {
			Intent intent = new Intent("com.kh.webike.android.action.MESSAGE");
			Bundle bundle = new Bundle();
			bundle.putString("refresh", "true");
			bundle.putString("operationType", "delete");
			bundle.putString("activityid", view.activityBean.getActivityId());
			intent.putExtras(bundle);
			view.activity.sendBroadcast(intent);
		}
	}

	static void showQuitSuccessDialog(ActivityDetailPlanFragmentView view) {
		if (view.dialog == null || !view.dialog.isShowing()) {
			// The confirm button and cancelling the dialog use matching refresh listeners, so both
			// ways of leaving the success dialog lead to the same follow-up.
			PlanRefreshClickListener confirmListener = new PlanRefreshClickListener(view);
			view.dialog = DialogUtils.buildDialog(view.activity, view.activity.getString(R.string.alert_quit_activity_title_success),
					null, true, view.activity.getString(R.string.confirm), null, confirmListener, null).create();
			view.dialog.setOnCancelListener(new PlanRefreshCancelListener(view));
			view.dialog.show();
		}
	}

	static void showQuitErrorDialog(ActivityDetailPlanFragmentView view) {
		if (view.dialog == null || !view.dialog.isShowing()) {
			// No listener is attached, so dismissing the error dialog only closes it and the view
			// stays as it is.
			view.dialog = DialogUtils.buildDialog(view.activity, view.activity.getString(R.string.alert_quit_activity_title_error),
					null, true, view.activity.getString(R.string.confirm), null, null, null).create();
			view.dialog.show();
		}
	}

	static void openUserPosition(ActivityDetailPlanFragmentView view) {
		Bundle bundle = new Bundle();
		// Passes the current bean and isUserPosition=false to the user position screen.
		bundle.putParcelable("currentActivity", view.activityBean);
		bundle.putBoolean("isUserPosition", false);
		FragmentNavigator.launchActivity(view.activity, ActivityUserPositionActivity.class, bundle);
	}

	static void showInputErrorDialog(ActivityDetailPlanFragmentView view) {
		if (view.dialog == null || !view.dialog.isShowing()) {
			// As with the quit success dialog, the confirm button and cancelling both route to
			// matching listeners for the same follow-up.
			PlanDialogClickListener confirmListener = new PlanDialogClickListener(view);
			view.dialog = DialogUtils.buildDialog(view.activity, null, view.activity.getString(R.string.inputValueError), true,
					view.activity.getString(R.string.confirm), null, confirmListener, null).create();
			view.dialog.setOnCancelListener(new PlanDialogCancelListener(view));
			view.dialog.show();
		}
	}

	static void showQuitConfirmDialog(ActivityDetailPlanFragmentView view) {
		if (view.dialog == null || !view.dialog.isShowing()) {
			PlanConfirmClickListener confirmListener = new PlanConfirmClickListener(view);
			// The activity name is formatted into the quit warning text; only the confirm button
			// has a listener, so the cancel button just closes the dialog.
			view.dialog = DialogUtils.buildDialog(view.activity, null,
					String.format(view.activity.getString(R.string.quit_activity_alert), view.activityBean.getActivityName()), true,
					view.activity.getString(R.string.confirm_quit_activity), view.activity.getString(R.string.cancel), confirmListener, null)
					.create();
			view.dialog.show();
		}
	}

	static void quitActivity(ActivityDetailPlanFragmentView view) {
		// The progress dialog is shown before the thread starts so it covers the whole quit
		// operation, which runs on a new background thread instead of blocking the UI thread.
		DialogUtils.showProgressDialog(view.activity, true);
		new Thread(new PlanInquiryRunnable(view)).start();
	}

	static void backToList(ActivityDetailPlanFragmentView view) {
		// Only view types 8 and 28 trigger a reset, and both use the same reset call for their
		// fragment kind; any other type, or any other fragment class, leaves navigation unchanged.
		if (view.fragment instanceof ActivityMainFragment) {
			if (((ActivityMainFragment) view.fragment).getViewType() == 8) {
				FragmentNavigator.resetActivityMain(view.activity, view.fragment);
			} else if (((ActivityMainFragment) view.fragment).getViewType() == 28) {
				FragmentNavigator.resetActivityMain(view.activity, view.fragment);
			}
		} else if (view.fragment instanceof ActivityMyParticipateFragment) {
			if (((ActivityMyParticipateFragment) view.fragment).getCurrentType() == 8) {
				FragmentNavigator.resetMyParticipate(view.activity, view.fragment);
			} else if (((ActivityMyParticipateFragment) view.fragment).getCurrentType() == 28) {
				FragmentNavigator.resetMyParticipate(view.activity, view.fragment);
			}
		}
	}

	/**
	 * Must be called once after construction; inflating with this view as the root adds the layout
	 * as its children, so each further call would add another copy.
	 */
	public final void initView() {
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.activity_detail_plan_fragment_layout, this);

		topLayout = new Top_LinearLayout(activity);
		topLayout.setTopMode(2);
		topLayout.initViews();

		headLayout = (LinearLayout) rootView.findViewById(R.id.headLayout);
		
		AppUtils.setViewSize(activity, headLayout, LayoutParams.MATCH_PARENT, 100);
		
		headLayout.addView(topLayout);

		backButton = topLayout.getLeftImgBtn();
		quitButton = topLayout.getRightTextBtn();
		quitButton.setBackgroundResource(R.drawable.top_right_button_bg_selected);
		quitButton.setText(activity.getString(R.string.quit));
		// Hidden by default; it is shown further down only when the bean's local type is "2".
		quitButton.setVisibility(View.GONE);
		titleView = topLayout.getTitleText();
		activityNameView = (TextView)rootView.findViewById(R.id.activityNameTv);
		activityIdView = (TextView)rootView.findViewById(R.id.activityIdTv);
		userLogoView = (ImageView)rootView.findViewById(R.id.activityDetailTopUserLogo);
		AppUtils.setRelativeViewSize(activity, userLogoView, 86, 86);
		userNameLayout = (LinearLayout)rootView.findViewById(R.id.activityUserNameLayout);
		AppUtils.setRelativeViewSize(activity, userNameLayout, LayoutParams.MATCH_PARENT, 43);
		userIsLeaderLayout = (LinearLayout)rootView.findViewById(R.id.activityUserIsLeaderLayout);
		AppUtils.setRelativeViewSize(activity, userIsLeaderLayout, LayoutParams.MATCH_PARENT, 43);
		userIsLeaderImg = (ImageView)rootView.findViewById(R.id.activityUserIsLeaderImg);
		AppUtils.setViewSize(activity, userIsLeaderImg, 26, 26);
		userNameView = (TextView)rootView.findViewById(R.id.activityUserNameContentTv);
		typeImg = (ImageView)rootView.findViewById(R.id.activityTypeImg);
		AppUtils.setViewSize(activity, typeImg, 34, 34);
		typeView = (TextView)rootView.findViewById(R.id.activityTypeTv);
		regionImg = (ImageView)rootView.findViewById(R.id.activityRegionImg);
		AppUtils.setViewSize(activity, regionImg, 34, 34);
		regionView = (TextView)rootView.findViewById(R.id.activityRegionTv);
		startTimeImg = (ImageView)rootView.findViewById(R.id.activityStartTimeImg);
		AppUtils.setViewSize(activity, startTimeImg, 34, 34);
		startTimeView = (TextView)rootView.findViewById(R.id.activityStartTimeTv);
		endTimeView = (TextView)rootView.findViewById(R.id.activityEndTimeTv);
		descriptionView = (TextView)rootView.findViewById(R.id.activityDescriptionTv);
		planView = (TextView)rootView.findViewById(R.id.activityPlanTv);

		preButton = (Button)rootView.findViewById(R.id.activityPreBtn);
		AppUtils.setRelativeViewSize(activity, preButton, 200, 70);
		// Listeners are attached before the null check on the bean, so the buttons respond even
		// when no content is shown.
		preButton.setOnClickListener(new PlanEditClickListener(this));
		quitButton.setOnClickListener(new PlanClickListener(this));

		backButton.setOnClickListener(new PlanDetailClickListener(this));

		// All content below requires a bean; the inner null check repeats this one.
		if(activityBean != null){
			boolean isEdit = false;
			if (activityBean != null) {
				// The plan button appears only for a non-empty track type other than "0"; for
				// example "1" shows it, while "" or "0" hides it.
				if(!TextUtils.isEmpty(activityBean.getPlanTrackType()) && !activityBean.getPlanTrackType().equals("0")){
					isEdit = true;
				}
			} 
			if(isEdit){
				preButton.setVisibility(View.VISIBLE);
			}else{
				preButton.setVisibility(View.GONE);
			}

			titleView.setText(activity.getString(R.string.channel_detail));
			activityNameView.setText(activityBean.getActivityName());
			activityIdView.setText(String.format(activity.getString(R.string.id_s), activityBean.getActivityId()));
			// The avatar is read from files/user/<channelToUser>.dat under the app's private
			// directory; if that file does not exist, the layout's own image stays.
			File file = new File(activity.getFilesDir().getAbsolutePath()+File.separator+"user"+File.separator+activityBean.getChannelToUser()+".dat");
			if(file.exists()){
				try {
					// The image is decoded, scaled to an 86-unit square converted for the device,
					// then cropped to a circle; any failure is logged and leaves the layout's
					// image in place.
					Bitmap bitmap = BitmapUtils.decodeScaledFile(activity, file);
					bitmap =  BitmapUtils.scaleToSize(bitmap, DensityUtil.scaleToDevice(activity, 86), DensityUtil.scaleToDevice(activity, 86));
					bitmap = BitmapUtils.toCircle(bitmap);
					userLogoView.setImageBitmap(bitmap);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			userNameView.setText(activityBean.getChannelToUserName());

			// Types "1", "2", "3", "4" and "99" each select an icon and label; any other non-empty
			// value clears both, while an empty type leaves the layout defaults untouched.
			if(!TextUtils.isEmpty(activityBean.getActivityType())){
				if(activityBean.getActivityType().equals("1")){
					typeImg.setImageResource(R.drawable.activity_type_qc_gray_2);
					typeView.setText(activity.getString(R.string.activity_type_01));
				}else if(activityBean.getActivityType().equals("2")){
					typeImg.setImageResource(R.drawable.activity_type_tb_gray_2);
					typeView.setText(activity.getString(R.string.activity_type_02));
				}else if(activityBean.getActivityType().equals("3")){
					typeImg.setImageResource(R.drawable.activity_type_zj_gray_2);
					typeView.setText(activity.getString(R.string.activity_type_03));
				}else if(activityBean.getActivityType().equals("4")){
					typeImg.setImageResource(R.drawable.activity_type_pb_gray_2);
					typeView.setText(activity.getString(R.string.activity_type_04));
				}else if(activityBean.getActivityType().equals("99")){
					typeImg.setImageResource(R.drawable.activity_type_qt_gray_2);
					typeView.setText(activity.getString(R.string.activity_type_99));
				}else{
					typeImg.setImageResource(android.R.color.transparent);
					typeView.setText("");
				}
			}

			if(!TextUtils.isEmpty(activityBean.getRegion())){
				try {
					// The region is parsed as an integer id and looked up; a non-numeric value, or
					// a lookup returning null so that getTitle throws, is caught and logged, and
					// the region text stays blank.
					String regionStr = CityDao.findByRegionId(Integer.parseInt(activityBean.getRegion()), activity).getTitle();
					regionView.setText(regionStr);	
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if(!TextUtils.isEmpty(activityBean.getPopenTime())){
				// Only 19-character timestamps are converted. After conversion, substring(5, 16)
				// keeps characters 5 through 15, so a result laid out as yyyy-MM-dd HH:mm:ss is
				// shown as MM-dd HH:mm; a shorter result throws and is logged.
				if(activityBean.getPopenTime().length() == 19){
					try {
						String startTime = DateUtil.toLocalTime(activityBean.getPopenTime()).substring(5, 16);
						startTimeView.setText(startTime);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			if(!TextUtils.isEmpty(activityBean.getPcloseTime())){
				// The end time follows the same rule as the start time: only 19-character values
				// are converted and trimmed to characters 5 through 15.
				if(activityBean.getPcloseTime().length() == 19){
					try {
						String endTime = DateUtil.toLocalTime(activityBean.getPcloseTime()).substring(5, 16);
						endTimeView.setText(endTime);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}
			// Empty description or plan values leave whatever text the layout provides.
			if(!TextUtils.isEmpty(activityBean.getActivityDesc())){
				descriptionView.setText(activityBean.getActivityDesc());
			}
			if(!TextUtils.isEmpty(activityBean.getPlan())){
				planView.setText(activityBean.getPlan());
			}
			String s = "currentBean.getLocaltype():"+activityBean.getLocalType();
			// The quit button becomes visible only for local type "2"; for every other value it
			// stays hidden.
			if(activityBean.getLocalType().equals("2")){
				quitButton.setVisibility(View.VISIBLE);
			}
			// 设定队长显示方式
			if (activityBean.getUserCount().equals("1")) {
				// A user count of "1" shows the leader row and "0" hides it; any other value
				// leaves the row as the layout defines it.
				userIsLeaderLayout.setVisibility(View.VISIBLE);
			} else if (activityBean.getUserCount().equals("0")) {
				userIsLeaderLayout.setVisibility(View.GONE);
			}
			
		}

	}

	/**
	 * Dismisses the shared progress dialog and any showing dialog, and clears the field so later
	 * show helpers build a fresh dialog. It then opens the activity detail in mode 1 when the
	 * host's view type is 8, or mode 21 when it is 28, for either fragment kind; any other type
	 * closes the dialogs without navigating.
	 */
	public final void goBack() {
		Activity activity = this.activity;
		DialogUtils.dismissProgressDialog();
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
		if(this.fragment instanceof ActivityMainFragment){
			if(((ActivityMainFragment)fragment).getViewType() == 8){
				FragmentNavigator.showActivityDetail(activity, fragment, null,1, false,true);
			}else if(((ActivityMainFragment)fragment).getViewType() == 28){
				FragmentNavigator.showActivityDetail(activity, fragment, null,21, false,true);
			}
		}else if(this.fragment instanceof ActivityMyParticipateFragment){
			if(((ActivityMyParticipateFragment)fragment).getCurrentType() == 8){
				FragmentNavigator.showActivityDetail(activity, fragment, null,1, false,true);
			}else if(((ActivityMyParticipateFragment)fragment).getCurrentType() == 28){
				FragmentNavigator.showActivityDetail(activity, fragment, null,21, false,true);
			}
		}
		
	}

}
