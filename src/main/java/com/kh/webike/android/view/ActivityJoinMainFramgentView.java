/*
 * Builds the screen that offers two ways to join an activity, by password or by applying, and
 * sends each choice to the next screen through FragmentNavigator. The constructor stores the
 * hosting activity, fragment and bean, and registers itself in one of two static slots depending
 * on the fragment's class. init must be called after construction: it inflates the layout, sizes
 * the header and option rows, wires the click listeners, and shows a dialog when no user is logged
 * in. Every navigation target is chosen when the user clicks, from the fragment's current view
 * type.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kh.webike.android.R;
import com.kh.webike.android.bean.ActivityBean;
import com.kh.webike.android.fragment.ActivityMainFragment;
import com.kh.webike.android.fragment.ActivityMyParticipateFragment;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.DialogUtils;
import com.kh.webike.android.util.FragmentNavigator;

public class ActivityJoinMainFramgentView extends LinearLayout {

	// The activity that has the fragment
	Activity activity = null;
	
	// The fragment that created this view
	Fragment fragment = null;
	
	// Dialog instance
	private AlertDialog dialog = null;
	
	// The activity list bean info
	ActivityBean activityBean = null;
	
	private View rootView = null;
	
	// Head view with title and application buttons
	private LinearLayout headLayout = null;
	private Top_LinearLayout topLayout = null;
	private ImageButton actionButton = null;
	private TextView titleText = null;
	
	// Middle view with activity content
	private LinearLayout middleLayout = null;
	
	// Join setting layout by password
	private RelativeLayout pwdLayout = null;
	private ImageView pwdImage = null;
	private TextView pwdText = null;
	private ImageView pwdArrow = null;
	
	// Join setting layout by apply
	private RelativeLayout applyLayout = null;
	private ImageView applyImage = null;
	private TextView applyText = null;
	private ImageView applyArrow = null;

	// Static instance
	private static ActivityJoinMainFramgentView mainInstance = null;
	/**
	 * Each slot holds only the most recently constructed view for that kind of fragment. A later
	 * construction overwrites it, and nothing in this class clears it, so a getter can return a
	 * view that has since been replaced.
	 */
	private static ActivityJoinMainFramgentView participateInstance = null;
	
	/**
	 * Only stores references and registers the instance; the view has no children until init runs.
	 * A fragment that is neither kind leaves both static slots unchanged.
	 */
	public ActivityJoinMainFramgentView(Activity activity, Fragment fragment, ActivityBean bean) {
		super(activity);
		this.activity = activity;
		this.fragment = fragment;
		this.activityBean = bean;
		
		if (this.fragment instanceof ActivityMainFragment) {
			mainInstance = this;
		} else if (this.fragment instanceof ActivityMyParticipateFragment) {
			participateInstance = this;
		}
	}

	/**
	 * This constructor leaves activity, fragment and bean null. init dereferences activity, so a
	 * view built this way must not have init called on it.
	 */
	public ActivityJoinMainFramgentView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	// Show the join-by-apply view
	void openApplyJoin() {
		// The apply target is mapped from the fragment's current type: main fragment 5 goes to 7
		// and 23 goes to 27; participate fragment 25 goes to 27. Any other type or fragment class
		// does nothing.
		if (fragment instanceof ActivityMainFragment) {
			if (((ActivityMainFragment)fragment).getViewType() == 5) {
				FragmentNavigator.showJoinApply(activity, fragment, 7, activityBean);
			} else if (((ActivityMainFragment)fragment).getViewType() == 23) {
				FragmentNavigator.showJoinApply(activity, fragment, 27, activityBean);
			}
		} else if (fragment instanceof ActivityMyParticipateFragment && ((ActivityMyParticipateFragment)fragment).getCurrentType() == 25) {
			FragmentNavigator.showJoinApply(activity, fragment, 27, activityBean);
		}
	}
	
	// Show the join-by-password view
	void openPwdJoin() {
		// The password target is mapped from the fragment's current type: main fragment 5 goes to
		// 6 and 23 goes to 24; participate fragment 5 goes to 6 and 25 goes to 26. Any other type
		// does nothing.
		if (fragment instanceof ActivityMainFragment) {
			if (((ActivityMainFragment)fragment).getViewType() == 5) {
				FragmentNavigator.showJoinPassword(activity, fragment, 6, activityBean);
			} else if (((ActivityMainFragment)fragment).getViewType() == 23) {
				FragmentNavigator.showJoinPassword(activity, fragment, 24, activityBean);
			}
		} else if (fragment instanceof ActivityMyParticipateFragment) {
			if (((ActivityMyParticipateFragment)fragment).getCurrentType() == 5) {
				FragmentNavigator.showJoinPassword(activity, fragment, 6, activityBean);
			} else if (((ActivityMyParticipateFragment)fragment).getCurrentType() == 25) {
				FragmentNavigator.showJoinPassword(activity, fragment, 26, activityBean);
			}
		}
	}
	
	// Static instance
	public static ActivityJoinMainFramgentView getMainInstance() {
		return mainInstance;
	}
	
	public static ActivityJoinMainFramgentView getParticipateInstance() {
		return participateInstance;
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
		// Inflating with this as the root attaches the layout's children to this LinearLayout and
		// returns this view, so every later findViewById searches the inflated children.
		rootView = inflater.inflate(R.layout.activity_join_main_fragment_layout, this);
		
		// 1. Head layout
		topLayout = new Top_LinearLayout(activity);
		topLayout.setTopMode(0);
		topLayout.initViews();
		headLayout = (LinearLayout) rootView.findViewById(R.id.headLayout);
		AppUtils.setViewSize(activity, headLayout, LayoutParams.MATCH_PARENT, 100);
		headLayout.addView(topLayout);
		
		// 2. Middle layout
		middleLayout = (LinearLayout) rootView.findViewById(R.id.middleLayout);
		AppUtils.setViewSize(activity, middleLayout, LayoutParams.MATCH_PARENT, 1080);
		
		// Title
		titleText = topLayout.getTitleText();
		// The header's left image button works as the back control, so it leaves through
		// returnToList like a cancelled login dialog does.
		actionButton = topLayout.getLeftImgBtn();
		titleText.setText(activity.getString(R.string.addActivity));
		actionButton.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				returnToList();
				
			}
		});
		
		/*
		 * Join by password
		 */
		pwdLayout = (RelativeLayout) rootView.findViewById(R.id.typeJoinPwdLayout);
		pwdImage = (ImageView) rootView.findViewById(R.id.typeJoinPwdImg);
		AppUtils.setRelativeViewSize(activity, pwdImage, 50, 64);
		pwdText = (TextView) rootView.findViewById(R.id.typeJoinPwdTv);
		AppUtils.setRelativeViewSize(activity, pwdText, LayoutParams.MATCH_PARENT, 64);
		pwdArrow = (ImageView) rootView.findViewById(R.id.typeJoinPwdArrow);
		AppUtils.setRelativeViewSize(activity, pwdArrow, 32, 32);
		
		/*
		 * Join by apply
		 */
		applyLayout = (RelativeLayout) rootView.findViewById(R.id.typeJoinApplyLayout);
		applyImage = (ImageView) rootView.findViewById(R.id.typeJoinApplyImg);
		AppUtils.setRelativeViewSize(activity, applyImage, 50, 64);
		applyText = (TextView) rootView.findViewById(R.id.typeJoinApplyTv);
		AppUtils.setRelativeViewSize(activity, applyText, LayoutParams.MATCH_PARENT, 64);
		applyArrow = (ImageView) rootView.findViewById(R.id.typeJoinApplyArrow);
		AppUtils.setRelativeViewSize(activity, applyArrow, 32, 32);
		
		// Both row listeners compute their target at click time, so a change in the fragment's
		// type after init is still respected.
		applyLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openApplyJoin();
			}
		});
		
		pwdLayout.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				openPwdJoin();
			}
		});
		
		// Check login
		if (!AppUtils.isLoggedIn(activity)) {
			// No login
			
			if (dialog == null || !dialog.isShowing()) {
				// The guard above keeps a second login warning from stacking on one that is
				// already visible. Cancelling this dialog also leaves the screen through
				// returnToList.
				JoinMainDialogOkListener okListener = new JoinMainDialogOkListener(this);
				dialog = DialogUtils.buildDialog(activity, activity.getString(R.string.queryUserChannelInformation), activity.getString(R.string.noLoginCannotOperation), true, activity.getString(R.string.confirm), null, okListener, null).create();
				dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
					
					@Override
					public void onCancel(DialogInterface dialog) {
						returnToList();
						
					}
				});
				dialog.show();
			}
		}
	}
	
	// Return to list view
	public final void returnToList() {
		// Clearing the field after dismissing lets the next init check build a fresh login dialog.
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
		
		// The return target is mapped the same way for both fragment kinds: type 5 opens the
		// detail view with 1, and type 23 (main) or 25 (participate) opens it with 21; other types
		// stay on this screen.
		if (fragment instanceof ActivityMainFragment) {
			if (((ActivityMainFragment)fragment).getViewType() == 5) {
				FragmentNavigator.showActivityDetail(activity, fragment, null, 1, false, true);
			} else if (((ActivityMainFragment)fragment).getViewType() == 23) {
				FragmentNavigator.showActivityDetail(activity, fragment, null, 21, false, true);
			}
		} else if (fragment instanceof ActivityMyParticipateFragment) {
			if (((ActivityMyParticipateFragment)fragment).getCurrentType() == 5) {
				FragmentNavigator.showActivityDetail(activity, fragment, null, 1, false, true);
			} else if (((ActivityMyParticipateFragment)fragment).getCurrentType() == 25) {
				FragmentNavigator.showActivityDetail(activity, fragment, null, 21, false, true);
			}
		}
	}
	
}
