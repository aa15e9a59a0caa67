/*
 * Action dialog for a current activity, with map, detail, SOS and message buttons. onCreate
 * decides from the activity's open and close times, and from the banner manager, whether map and
 * SOS are enabled. It stores the results in mapEnabled and sosEnabled and colours the buttons to
 * match. The click listeners call into the static open methods here; each dismisses the dialog
 * first, then launches a screen or swaps in an SOS view. requestPage and requestViewName are
 * passed along to the next screen.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kh.webike.android.R;
import com.kh.webike.android.SitApplication;
import com.kh.webike.android.activity.ActivityUserPositionActivity;
import com.kh.webike.android.activity.MainFragmentActivity;
import com.kh.webike.android.activity.MessageActivity;
import com.kh.webike.android.bean.ActivityBean;
import com.kh.webike.android.fragment.MessageFragmentSit;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.DateUtil;
import com.kh.webike.android.util.FragmentNavigator;
import com.kh.webike.android.util.ToastUtil;

public final class MessageDialog extends Dialog {

	private SitApplication app = null;

	/**
	 * Host screen, used for resources and navigation; the open methods finish it after launching
	 * another screen.
	 */
	Activity activity = null;
	/**
	 * Always this dialog; the static open methods dismiss through it.
	 */
	Dialog dialog = null;
	
	Fragment fragment = null;
	
	/**
	 * Parcelled into the bundles of launched screens, and read for the open and close times in
	 * onCreate.
	 */
	ActivityBean activityBean = null;
	String requestPage = null;
	String requestViewName = null;
	
	/**
	 * 整體
	 */
	private LinearLayout sosLayout = null;
	private ImageView sosImg = null;
	private TextView sosTv = null;
	
	private RelativeLayout detailLayout = null;
	private ImageView detailImg = null;

	private LinearLayout mapLayout = null;
	private LinearLayout msgLayout = null;	
	private ImageView mapImg = null;
	private TextView mapTv = null;
	private ImageView msgImg = null;

	/**
	 * Set by onCreate; while false, openUserPosition dismisses without launching anything.
	 */
	boolean mapEnabled = false;
	/**
	 * Copied from the local isSosEnabled once onCreate's checks finish; while false, openSosView
	 * does nothing beyond dismissing.
	 */
	boolean sosEnabled = false;

	public MessageDialog(Activity act, Fragment fragment, ActivityBean currentActivity, String requestPage, String referViewName) {
		super(act, R.style.ListViewMyDialog);
		this.activity = act;
		this.fragment = fragment;
		this.activityBean = currentActivity;
		this.requestPage = requestPage;
		this.requestViewName = referViewName;
		this.dialog = this;
		// Cast to SitApplication; onCreate uses its banner manager for the SOS check.
		app = (SitApplication) activity.getApplication();
	}

	/**
	 * 開啟使用者位置地圖
	 */
	static void openUserPosition(MessageDialog messageDialog) {
		// Dismisses first in every case. Only with mapEnabled does it launch
		// ActivityUserPositionActivity with the activity, request page and view name, and then
		// finish the host.
		messageDialog.dialog.dismiss();
		if (messageDialog.mapEnabled) {
			Bundle bundle = new Bundle();
			bundle.putString("requestName", "CustomMessageDialog2");
			bundle.putParcelable("currentActivity", messageDialog.activityBean);
			bundle.putString("requestpage", messageDialog.requestPage);
			bundle.putString("requestviewname", messageDialog.requestViewName);
			FragmentNavigator.launchActivity(messageDialog.activity, ActivityUserPositionActivity.class, bundle);
			messageDialog.activity.finish();
		}
	}

	/**
	 * 回到活動詳細頁
	 */
	static void openActivityDetail(MessageDialog messageDialog) {
		// When MainFragmentActivity already has an instance, it is told which page to show only
		// for request page "1" from ActivityMyParticipateFragment, and the host finishes in all
		// three inner cases. Otherwise a new MainFragmentActivity is launched with those same
		// values before the host finishes.
		messageDialog.dialog.dismiss();
		if (MainFragmentActivity.getInstance() != null) {
			// The null checks come first, so equals is never called on a missing request value.
			if (messageDialog.requestPage != null && messageDialog.requestViewName != null) {
				if (messageDialog.requestPage.equals("1") && messageDialog.requestViewName.equals("ActivityMyParticipateFragment")) {
					MainFragmentActivity.getInstance().setRequestPage("1");
					MainFragmentActivity.getInstance().setRequestSubPage("ActivityMyParticipateFragment");
					MainFragmentActivity.getInstance().setCurrentActivityBean(messageDialog.activityBean);
					messageDialog.activity.finish();
				} else {
					messageDialog.activity.finish();
				}
			} else {
				messageDialog.activity.finish();
			}
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("requestpage", "1");
			bundle.putString("requestviewname", "ActivityMyParticipateFragment");
			bundle.putParcelable("currentActivity", messageDialog.activityBean);
			FragmentNavigator.launchActivity(messageDialog.activity, MainFragmentActivity.class, bundle);
			messageDialog.activity.finish();
		}
	}

	/**
	 * 切換到 SOS 畫面
	 */
	static void openSosView(MessageDialog messageDialog) {
		// Requires sosEnabled and a logged-in user; a logged-out user gets a toast instead. The
		// SOS view goes into the fragment's secondary layout when the fragment is a
		// MessageFragmentSit. It goes into the middle layout when the host is
		// ActivityUserPositionActivity. Both can apply, and each gets its own SosFragmentView.
		messageDialog.dialog.dismiss();
		if (messageDialog.sosEnabled) {
			if (AppUtils.isLoggedIn(messageDialog.activity)) {
				if (messageDialog.fragment instanceof MessageFragmentSit) {
					((MessageFragmentSit) messageDialog.fragment).getMainLayout().setVisibility(View.GONE);
					SosFragmentView sosView = new SosFragmentView(messageDialog.activity, messageDialog.fragment, messageDialog.activityBean);
					sosView.initViews();
					((MessageFragmentSit) messageDialog.fragment).getSecondaryLayout().setVisibility(View.VISIBLE);
					((MessageFragmentSit) messageDialog.fragment).getSecondaryLayout().removeAllViews();
					((MessageFragmentSit) messageDialog.fragment).setMode(1);
					((MessageFragmentSit) messageDialog.fragment).getSecondaryLayout().addView(sosView);
				}
				if (messageDialog.activity instanceof ActivityUserPositionActivity) {
					((ActivityUserPositionActivity) messageDialog.activity).getMapLayout().setVisibility(View.GONE);
					((ActivityUserPositionActivity) messageDialog.activity).getMiddleLayout().setVisibility(View.VISIBLE);
					((ActivityUserPositionActivity) messageDialog.activity).setBackMode(1);
					((ActivityUserPositionActivity) messageDialog.activity).getMiddleLayout().removeAllViews();
					SosFragmentView sosView = new SosFragmentView(messageDialog.activity, messageDialog.fragment, messageDialog.activityBean);
					sosView.initViews();
					((ActivityUserPositionActivity) messageDialog.activity).getMiddleLayout().addView(sosView);
				}
			} else {
				ToastUtil.showToast(messageDialog.activity, messageDialog.activity.getString(R.string.noLoginCannotOperation), -2);
			}
		}
	}

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Starts false, so SOS stays off unless the time window check below turns it on.
		boolean isSosEnabled = false;

		/**
		 * 設定內容
		 */
		setContentView(R.layout.custom_dialog_message_2_layout);
		
		sosLayout = (LinearLayout) findViewById(R.id.sosLayout);
		sosImg = (ImageView) findViewById(R.id.sosImgBtn);
		AppUtils.setViewSize(activity, sosImg, 82, 52);
		sosTv = (TextView) findViewById(R.id.sosTv);

		detailLayout = (RelativeLayout) findViewById(R.id.detailLayout);
		detailImg = (ImageView) findViewById(R.id.detailImgBtn);
		AppUtils.setViewSize(activity, detailImg, 52, 52);

		mapLayout = (LinearLayout) findViewById(R.id.mapLayout);
		msgLayout = (LinearLayout) findViewById(R.id.msgLayout);

		mapImg = (ImageView) findViewById(R.id.mapImgBtn);
		AppUtils.setViewSize(activity, mapImg, 52, 52);
		mapTv = (TextView) findViewById(R.id.mapTv);

		msgImg = (ImageView) findViewById(R.id.msgImgBtn);
		AppUtils.setRelativeViewSize(activity, msgImg, 70, 52);

		/**
		 * 判斷開啟判斷
		 */
		try {
			// If either time is null, the window check is skipped and both flags keep their
			// earlier values.
			if (activityBean.getPopenTime() != null && activityBean.getPcloseTime() != null) {
				long po = DateUtil.parseToMillis(activityBean.getPopenTime(), "yyyy-MM-dd HH:mm:ss");
				long pc = DateUtil.parseToMillis(activityBean.getPcloseTime(), "yyyy-MM-dd HH:mm:ss");
				// The current time goes through the same pattern as the two bounds before it is
				// compared with them.
				long today = DateUtil.parseToMillis(DateUtil.nowInPattern("yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss");
				// Strict on both ends. For example, with open 10:00:00 and close 12:00:00, the
				// moment 10:00:00 itself is outside and 10:00:01 is inside. A close time that is
				// not after the open time never enables anything.
				if (today > po && today < pc && po < pc) {
					mapEnabled = true;
					isSosEnabled = true;
				} else {
					mapEnabled = false;
					isSosEnabled = false;
				}
			}
			
			// Even inside the window, SOS stays off unless the banner manager reports an entry for
			// this activity id, user id and type 3. The map flag is not affected.
			if(!app.getBannerManager().existsWithType(activityBean.getActivityId(), AppUtils.getUserId(activity), 3)) {
				isSosEnabled = false;
			}
		} catch (Exception ex) {
			// Any failure, such as a time that cannot be parsed, turns both features off.
			ex.printStackTrace();
			mapEnabled = false;
			isSosEnabled = false;
		}
		
		/**
		 * 依據判斷 更換狀態圖
		 */
		if(isSosEnabled) {
			// sosEnabled is written only here, from the combined checks.
			sosEnabled = true;
			sosImg.setBackgroundResource(R.drawable.custom_dialog_2_sos_selected);
			sosTv.setTextColor(activity.getResources().getColor(R.drawable.text_custom_dialog_selected));
		} else {
			sosEnabled = false;
			sosImg.setBackgroundResource(R.drawable.custom_dialog_2_sos_highlight);
			sosTv.setTextColor(activity.getResources().getColor(R.color.new_sit_custom_dialog_text_highlight));
		}
		
		if (mapEnabled) {
			mapImg.setBackgroundResource(R.drawable.custom_dialog_2_map_selected);
			mapTv.setTextColor(activity.getResources().getColor(R.drawable.text_custom_dialog_selected));
		} else {
			mapImg.setBackgroundResource(R.drawable.custom_dialog_2_map_highlight);
			mapTv.setTextColor(activity.getResources().getColor(R.color.new_sit_custom_dialog_text_highlight));
		}

		/**
		 * 設定點擊監聽事件
		 */
		msgLayout.setOnClickListener(new MessageDialogOpenMessageListener(this));

		mapLayout.setOnClickListener(new ActionOneClickListener(this));

		detailLayout.setOnClickListener(new ActionTwoClickListener(this));
		
		sosLayout.setOnClickListener(new ActionThreeClickListener(this));

		/**
		 * 由哪裡開啟的
		 */
		if (activity instanceof MessageActivity) {
			// From MessageActivity the map button shows and the message button hides; from
			// ActivityUserPositionActivity it is the reverse. Any other host keeps the layout's
			// defaults.
			mapLayout.setVisibility(View.VISIBLE);
			msgLayout.setVisibility(View.GONE);
		} else if (activity instanceof ActivityUserPositionActivity) {
			mapLayout.setVisibility(View.GONE);
			msgLayout.setVisibility(View.VISIBLE);
		}

	}

}
