/*
 * Builds a system-message screen by inflating a layout into this LinearLayout: a header bar with a
 * back button and title, then two list sections for join applies and join requests, each with a
 * placeholder shown while its list is empty. The constructor only stores the activity, fragment
 * and application, so initViews must run next to build the views. When the user is logged in,
 * initViews starts two background threads, each given this view; otherwise it shows a
 * login-required prompt whose OK and cancel listeners also get this view. dismissDialog closes
 * that prompt and, for a participate-fragment host, resets that fragment's navigation.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.kh.webike.android.R;
import com.kh.webike.android.SitApplication;
import com.kh.webike.android.channel.SystemMsgJoinApplyAdapter;
import com.kh.webike.android.channel.SystemMsgRequestApplyAdapter;
import com.kh.webike.android.fragment.ActivityMyParticipateFragment;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.DialogUtils;
import com.kh.webike.android.util.FragmentNavigator;

import java.util.List;

public class ActivitySystemMsgFragmentView extends LinearLayout {

	/**
	 * Set only by views hosted in an ActivityMyParticipateFragment, so getInstance returns the
	 * most recent such view, or null if none has been built; other hosts leave it unchanged.
	 */
	private static ActivitySystemMsgFragmentView instance       = null;
	Activity                                     activity       = null;
	Fragment                                     fragment       = null;
	SitApplication                               app            = null;

	/**
	 * Holds the login prompt once created; dismissDialog clears it only while it is showing.
	 */
	private AlertDialog                          loginDialog    = null;

	/**
	 * Raw lists, null until assigned outside this class; like the list views and adapters they are
	 * package-private, so classes in this package can read and set them.
	 */
	List                                         joinApplies    = null;
	List                                         joinRequests   = null;

	private View                                 rootView       = null;

	private LinearLayout                         headLayout     = null;
	private Top_LinearLayout                     topLayout      = null;
	private ImageButton                          backButton     = null;
	private TextView                             titleView      = null;

	private LinearLayout                         joinApplyLayout       = null;
	ListView                                     joinApplyListView     = null;
	private LinearLayout                         joinApplyNullLayout   = null;
	SystemMsgJoinApplyAdapter                    joinApplyAdapter      = null;

	private LinearLayout                         joinRequestLayout     = null;
	ListView                                     joinRequestListView   = null;
	private LinearLayout                         joinRequestNullLayout = null;
	SystemMsgRequestApplyAdapter                 joinRequestAdapter    = null;

	SystemMsgHandler callback = new SystemMsgHandler(this);
	
	public static ActivitySystemMsgFragmentView getInstance() {
		return instance;
	}

	public final Activity getActivity() {
		return activity;
	}

	public final Fragment getFragment() {
		return fragment;
	}

	/**
	 * Only stores references; no child views exist until initViews runs.
	 */
	public ActivitySystemMsgFragmentView(Activity activity, Fragment fragment) {
		super(activity);
		this.activity = activity;
		this.fragment = fragment;
		app = (SitApplication) this.activity.getApplication();
		if (this.fragment instanceof ActivityMyParticipateFragment) {
			instance = this;
		}
	}

	public final void initViews() {
		// Inflating with this as root attaches the layout's children to this view and returns
		// this, so rootView is this view itself.
		this.rootView = ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_system_msg_fragment_layout, this);


		this.topLayout = new Top_LinearLayout(this.activity);
		topLayout.setTopMode(0);
		topLayout.initViews();

		this.headLayout = (LinearLayout) this.rootView.findViewById(R.id.headLayout);
		AppUtils.setViewSize(this.activity, this.headLayout, LayoutParams.MATCH_PARENT, 100);
		this.headLayout.addView(this.topLayout);
		this.titleView = this.topLayout.getTitleText();
		this.backButton = this.topLayout.getLeftImgBtn();
		this.backButton.setOnClickListener(new SystemMsgRetryClickListener(this));
		this.titleView.setText(this.activity.getString(R.string.system_message));
		
		this.joinApplyLayout = (LinearLayout) this.rootView.findViewById(R.id.joinApplyListLayout);
		AppUtils.setViewSize(this.activity, this.joinApplyLayout, LayoutParams.MATCH_PARENT, 380);
		this.joinApplyNullLayout = (LinearLayout) this.rootView.findViewById(R.id.joinApplyNullLayout);
		AppUtils.setViewSize(this.activity, this.joinApplyNullLayout, LayoutParams.MATCH_PARENT, 90);
		
		this.joinRequestLayout = (LinearLayout) this.rootView.findViewById(R.id.joinRequestListLayout);
		AppUtils.setViewSize(this.activity, this.joinRequestLayout, LayoutParams.MATCH_PARENT, 380);
		this.joinRequestNullLayout = (LinearLayout) this.rootView.findViewById(R.id.joinRequestNullLayout);
		AppUtils.setViewSize(this.activity, this.joinRequestNullLayout, LayoutParams.MATCH_PARENT, 90);
		
		this.joinApplyListView = (ListView)this.rootView.findViewById(R.id.joinApplyList);
		// ListView shows the placeholder instead of rows whenever its adapter is missing or empty,
		// so each section shows its placeholder until an adapter with data is set.
		this.joinApplyListView.setEmptyView(this.joinApplyNullLayout);
		this.joinApplyListView.setDividerHeight(1);
		
		this.joinRequestListView = (ListView)this.rootView.findViewById(R.id.joinRequestList);
		this.joinRequestListView.setEmptyView(this.joinRequestNullLayout);
		this.joinRequestListView.setDividerHeight(1);
		
		if(AppUtils.isLoggedIn(this.activity)) {
			this.loadJoinApplies();
			this.loadJoinRequests();
		} else {
			// Skips building a second prompt while one is already on screen, e.g. if initViews
			// runs twice before the user answers.
			if (loginDialog == null || !loginDialog.isShowing()) {
				SystemMsgDialogOkListener okListener = new SystemMsgDialogOkListener(this);
				AlertDialog.Builder builder = DialogUtils.buildDialog(activity, activity.getString(R.string.queryUserChannelInformation), 
																			 activity.getString(R.string.noLoginCannotOperation), 
																			 true, activity.getString(R.string.confirm), null, okListener, null);
				loginDialog = builder.create();
				// Cancelling the prompt bypasses the OK listener, so it needs its own handler.
				loginDialog.setOnCancelListener(new SystemMsgDialogCancelListener(this));
				loginDialog.show();
			}
		}
	}
	
	/**
	 * Each call starts a new thread with no pooling or cancellation, so repeated calls run loads
	 * side by side.
	 */
	public final void loadJoinRequests() {
		new Thread(new FetchSystemMsgTask(this)).start();
	}
	
	public final void loadJoinApplies() {
		new Thread(new LoadJoinApplyTask(this)).start();
	}
	
	/**
	 * Dismisses and forgets the prompt only when it is showing; a prompt that was created but is
	 * hidden stays referenced. The reset navigation runs either way, but only for a
	 * participate-fragment host.
	 */
	public final void dismissDialog(){
		if(loginDialog != null && loginDialog.isShowing()){
			loginDialog.dismiss();
			loginDialog = null;
		}
		if (this.fragment instanceof ActivityMyParticipateFragment) {
			FragmentNavigator.resetMyParticipate(this.activity, this.fragment);
		}
	}

}
