/*
 * A form for editing an activity's starting point, destination and plan text, all kept in the
 * passed ActivityBean. The constructor stores its caller's context and registers itself as the
 * static instance. init() must run next: it inflates the layout, builds the top bar, wires the
 * listeners, and then either fills the three fields from the bean or shows an error dialog.
 * closePage(setData) can copy the edited text back into the bean, hides the keyboard and then
 * navigates back through FragmentNavigator, based on the calling fragment's type.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kh.webike.android.R;
import com.kh.webike.android.bean.ActivityBean;
import com.kh.webike.android.fragment.ChannelMain2Fragment;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.DensityUtil;
import com.kh.webike.android.util.DialogUtils;
import com.kh.webike.android.util.FragmentNavigator;

public class ActivityPlanFragmentView extends LinearLayout {
	// 此元件本身實體
	private static ActivityPlanFragmentView instance = null;
	// Fragment -> Activity
	private Activity activity = null;
	// 呼叫的Fragment
	private Fragment fragment = null;
	// 訊息
	private AlertDialog dialog = null;
	// 傳遞來源ID
	private String sourceId = null;
	// 傳遞來源名稱
	private String sourceType = null;
	// 傳遞資料
	private ActivityBean activityBean = null;
	// 是否開放編輯
	private boolean editable = false;
	// 最外層容器
	private View rootView = null;
	// TITLE排版
	private LinearLayout headLayout = null;
	// TopBar
	private Top_LinearLayout topBar = null;
	// 取消按鈕
	private ImageButton cancelButton = null;
	// 確認按鈕
	private ImageButton confirmButton = null;
	// 頁面標題
	private TextView titleView = null;
	// 起點排版
	private RelativeLayout startLayout = null;
	// 出發地
	EditText startEt = null;
	// 終點排版
	private RelativeLayout endLayout = null;
	// 目的地
	EditText endEt = null;
	// 活動安排
	EditText activityPlanEt = null;
	// 分隔線
	private View dividerLine = null;

	public ActivityPlanFragmentView(Activity activity, Fragment fragment, ActivityBean activityBean, String sourceId, String sourceType, boolean editable) {
		super(activity);
		this.activity = activity;
		this.fragment = fragment;
		this.activityBean = activityBean;
		this.sourceId = sourceId;
		this.sourceType = sourceType;
		this.editable = editable;
		// Each construction overwrites the static instance, so getInstance returns the most
		// recently built view, even before init has run.
		ActivityPlanFragmentView.instance = this;
	}

	public static ActivityPlanFragmentView getInstance() {
		return ActivityPlanFragmentView.instance;
	}

	public final Activity getActivity() {
		return this.activity;
	}

	/**
	 * 關閉頁面，視需要儲存輸入資料後返回
	 * 
	 * @param setData
	 *            設定資料toggle
	 */
	public final void closePage(boolean setData) {
		// The dialog is dismissed and cleared first, so a dialog opened by init does not outlive
		// the page.
		if (this.dialog != null && this.dialog.isShowing()) {
			this.dialog.dismiss();
			this.dialog = null;
		}
		// Only when setData is true is the trimmed text written back, e.g. "  Taipei " is stored
		// as "Taipei"; when false the bean keeps its earlier values. This reads the EditText
		// fields, so init must have run first.
		if (setData) {
			this.activityBean.setStartingPoint(this.startEt.getText().toString().trim());
			this.activityBean.setDestination(this.endEt.getText().toString().trim());
			this.activityBean.setPlan(this.activityPlanEt.getText().toString().trim());
		}
		DensityUtil.hideKeyboard(this.activity, this.startEt);
		DensityUtil.hideKeyboard(this.activity, this.endEt);
		DensityUtil.hideKeyboard(this.activity, this.activityPlanEt);
		// Navigation happens only for a ChannelMain2Fragment; for any other fragment this method
		// just dismisses the dialog and hides the keyboard. Type 11 goes to showNewActivity, and
		// every other type goes to showMyActivityDetail with the editable flag.
		if (this.fragment instanceof ChannelMain2Fragment) {
			if (((ChannelMain2Fragment) this.fragment).getFragmentType() == 11) {
				FragmentNavigator.showNewActivity(this.activity, this.fragment, this.activityBean, this.sourceId, this.sourceType, true);
			} else {
				FragmentNavigator.showMyActivityDetail(this.activity, this.fragment, this.activityBean, this.sourceId, this.sourceType, this.editable, false, true);
			}
		}
	}

	public final Fragment getFragment() {
		return this.fragment;
	}

	public final ActivityBean getActivityBean() {
		return this.activityBean;
	}

	/**
	 * 初始化畫面設定
	 */
	public final void init() {
		// UI初始化
		LayoutInflater inflater = (LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this view as the root attaches the layout's children to it, so rootView
		// refers to this view itself.
		this.rootView = inflater.inflate(R.layout.activity_plan_fragment_layout, this);
		// 建立TopBar
		this.topBar = new Top_LinearLayout(this.activity);
		// The top mode is set before initViews is called.
		this.topBar.setTopMode(3);
		this.topBar.initViews();

		// HeadTitle
		this.headLayout = (LinearLayout) this.rootView.findViewById(R.id.headLayout);
		AppUtils.setViewSize(this.activity, this.headLayout, ViewGroup.LayoutParams.MATCH_PARENT, 100);
		this.headLayout.addView(this.topBar);
		// 取得各元件
		this.cancelButton = this.topBar.getLeftImgBtn();
		AppUtils.setRelativeViewSize(this.activity, this.cancelButton, 70, 70);
		AppUtils.setRelativeViewMargins(this.activity, this.cancelButton, -1, -1, 30, -1);
		this.cancelButton.setImageResource(R.drawable.right_cancel_btn_selected);
		this.confirmButton = this.topBar.getRightImgBtn();
		AppUtils.setRelativeViewSize(this.activity, this.confirmButton, 70, 70);
		AppUtils.setRelativeViewMargins(this.activity, this.confirmButton, -1, -1, -1, 30);
		this.confirmButton.setImageResource(R.drawable.left_confirm_btn_selected);
		this.titleView = this.topBar.getTitleText();
		this.titleView.setText(this.activity.getString(R.string.activityPlan));
		// 出發地
		this.startLayout = (RelativeLayout) this.rootView.findViewById(R.id.startLayout);
		AppUtils.setViewSize(this.activity, this.startLayout, ViewGroup.LayoutParams.MATCH_PARENT, 102);
		this.startEt = (EditText) this.rootView.findViewById(R.id.startEt);
		AppUtils.setViewSize(this.activity, this.startEt, 429, -1);
		// Each of the three fields gets its own focus listener, and each listener holds a
		// reference to this view.
		this.startEt.setOnFocusChangeListener(new PlanPrimaryFocusListener(ActivityPlanFragmentView.this));
		// 目的地
		this.endLayout = (RelativeLayout) this.rootView.findViewById(R.id.endLayout);
		AppUtils.setViewSize(this.activity, this.endLayout, ViewGroup.LayoutParams.MATCH_PARENT, 102);
		this.endEt = (EditText) this.rootView.findViewById(R.id.endEt);
		AppUtils.setViewSize(this.activity, this.endEt, 420, -1);
		this.endEt.setOnFocusChangeListener(new PlanSecondaryFocusListener(ActivityPlanFragmentView.this));
		// 活動安排
		this.activityPlanEt = (EditText) this.rootView.findViewById(R.id.activityPlanEt);
		// 分隔線
		this.dividerLine = (View) this.rootView.findViewById(R.id.dividerLine);
		// The divider is hidden on this screen.
		AppUtils.hideView(this.dividerLine);

		this.activityPlanEt.setOnFocusChangeListener(new PlanTertiaryFocusListener(ActivityPlanFragmentView.this));

		// Both buttons get listeners holding this view; the confirm and cancel handlers are
		// separate classes.
		this.confirmButton.setOnClickListener(new PlanSetCheckTrueClickListener(ActivityPlanFragmentView.this));
		this.cancelButton.setOnClickListener(new PlanSetCheckFalseClickListener(ActivityPlanFragmentView.this));

		// 判斷是否登入
		if (AppUtils.isLoggedIn(this.activity)) {
			// 有來源資料時顯示內容
			if (!TextUtils.isEmpty(this.sourceId) && !TextUtils.isEmpty(this.sourceType)) {
				// The fields are filled only when logged in and both sourceId and sourceType are
				// non-empty.
				this.startEt.setText(this.activityBean.getStartingPoint());
				this.endEt.setText(this.activityBean.getDestination());
				this.activityPlanEt.setText(this.activityBean.getPlan());
			} else {
				// 沒有ID無法進入頻道
				if (this.dialog == null || !this.dialog.isShowing()) {
					// The guard keeps a second dialog from stacking on top of one that is still
					// showing.
					this.dialog = DialogUtils.buildDialog(this.activity, this.activity.getString(R.string.activityPlan), this.activity.getString(R.string.inputValueError), true, this.activity.getString(R.string.confirm), null, null, null).create();
					this.dialog.show();
				}
			}
		} else {
			// 未登入無法進入頻道
			if (this.dialog == null || !this.dialog.isShowing()) {
				// When not logged in, the fields stay empty and only this notice is shown.
				this.dialog = DialogUtils.buildDialog(this.activity, this.activity.getString(R.string.queryUserChannelInformation), this.activity.getString(R.string.noLoginCannotOperation), true, this.activity.getString(R.string.confirm), null, null, null).create();
				this.dialog.show();
			}
		}
	}

}
