/*
 * Builds a four-button action bar (SOS, detail, map, message) for one activity bean and routes
 * taps to other screens. initView inflates the layout, decides from the bean's open and close
 * times and a favorite check which of SOS, map and message are enabled, paints each button
 * selected or highlighted to match and attaches listeners that hold this view. The static open
 * methods read those flags, so they act only after initView; map, message and detail navigation
 * finish the current activity, while SOS swaps a SosFragmentView into the current screen.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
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

public class CustomMessageView2 extends FrameLayout {
	/**
	 * Points to the most recently constructed view; each construction replaces it.
	 */
	private static CustomMessageView2 instance = null;
	
	Activity activity;
	Fragment fragment;
	private SitApplication app = null;
	ActivityBean activityBean = null;
	String requestPage = null;
	String requestViewName = null;
	
	private LinearLayout sosLayout = null;
	private ImageView sosImgBtn = null;
	private TextView sosTv = null;
	private RelativeLayout detailLayout = null;
	private ImageView detailImgBtn = null;
	private LinearLayout mapLayout = null;
	private ImageView mapImgBtn = null;
	private TextView mapTv = null;
	private LinearLayout msgLayout = null;
	private ImageView msgImgBtn = null;
	private TextView msgTv = null;
	private ImageView msgDot = null;
	
	/**
	 * Enable flags for map, SOS and message; all start false and are only set in initView.
	 */
	boolean isMapSelected = false;
	boolean isSosSelected = false;
	boolean isMsgSelected = false;
	
	/**
	 * Stores the bean plus the requesting page and view name that later navigation passes on; no
	 * child views exist until initView.
	 */
	public CustomMessageView2(Activity activity, Fragment fragment, ActivityBean bean, String page, String viewName) {
		super(activity);
		
		this.activity = activity;
		this.fragment = fragment;
		
		activityBean = bean;
		requestPage = page;
		requestViewName = viewName;
		
		app = (SitApplication)this.activity.getApplication();
		instance = this;
	}
	
	/**
	 * Does nothing unless message is enabled; otherwise opens MessageActivity with the bean,
	 * request page and view name, isChannel false and requestName MessageFragmentSit, then
	 * finishes the current activity.
	 */
	static void openMessage(CustomMessageView2 view) {
		if (view.isMsgSelected) {
			Bundle bundle = new Bundle();
			bundle.putBoolean("isChannel", false);
			bundle.putString("requestName", "MessageFragmentSit");
			bundle.putParcelable("currentActivity", view.activityBean);
			bundle.putString("requestpage", view.requestPage);
			bundle.putString("requestviewname", view.requestViewName);
			FragmentNavigator.launchActivity(view.activity, MessageActivity.class, bundle);
			view.activity.finish();
		}
	}
	
	/**
	 * Like openMessage but gated by the map flag, opening ActivityUserPositionActivity with
	 * requestName CustomMessageView2 and no isChannel entry.
	 */
	static void openMap(CustomMessageView2 view) {
		if (view.isMapSelected) {
			Bundle bundle = new Bundle();
			bundle.putString("requestName", "CustomMessageView2");
			bundle.putParcelable("currentActivity", view.activityBean);
			bundle.putString("requestpage", view.requestPage);
			bundle.putString("requestviewname", view.requestViewName);
			FragmentNavigator.launchActivity(view.activity, ActivityUserPositionActivity.class, bundle);
			view.activity.finish();
		}
	}
	
	/**
	 * Always finishes the current activity. When a MainFragmentActivity instance exists and the
	 * request came from page "1" with ActivityMyParticipateFragment, that page, sub-page and the
	 * bean are handed to it first; any other request just finishes.
	 */
	static void openDetail(CustomMessageView2 view) {
		if (MainFragmentActivity.getInstance() != null) {
			if (view.requestPage != null && view.requestViewName != null) {
				if (view.requestPage.equals("1") && view.requestViewName.equals("ActivityMyParticipateFragment")) {
					MainFragmentActivity.getInstance().setRequestPage("1");
					MainFragmentActivity.getInstance().setRequestSubPage("ActivityMyParticipateFragment");
					MainFragmentActivity.getInstance().setCurrentActivityBean(view.activityBean);
					view.activity.finish();
				}
				else {
					view.activity.finish();
				}
			}
			else {
				view.activity.finish();
			}
		}
		else {
			// With no MainFragmentActivity instance, one is launched carrying page "1", view
			// ActivityMyParticipateFragment and the bean, so this path also ends on that page.
			Bundle bundle = new Bundle();
			bundle.putString("requestpage", "1");
			bundle.putString("requestviewname", "ActivityMyParticipateFragment");
			bundle.putParcelable("currentActivity", view.activityBean);
			FragmentNavigator.launchActivity(view.activity, MainFragmentActivity.class, bundle);
			view.activity.finish();
		}
	}
	
	/**
	 * Gated by the SOS flag and then by login; a logged-out user gets a toast instead. The
	 * fragment and activity checks are separate ifs, not else-if, so both swaps run when both
	 * types match.
	 */
	static void openSos(CustomMessageView2 view) {
		if (view.isSosSelected) {
			if (AppUtils.isLoggedIn(view.activity)) {
				// Hides the fragment's main layout, shows its secondary layout holding only the
				// new SOS view, and sets the fragment's mode to 1.
				if (view.fragment instanceof MessageFragmentSit) {
					((MessageFragmentSit) view.fragment).getMainLayout().setVisibility(View.GONE);
					SosFragmentView sosView = new SosFragmentView(view.activity, view.fragment, view.activityBean);
					sosView.initViews();
					((MessageFragmentSit) view.fragment).getSecondaryLayout().setVisibility(View.VISIBLE);
					((MessageFragmentSit) view.fragment).getSecondaryLayout().removeAllViews();
					((MessageFragmentSit) view.fragment).setMode(1);
					((MessageFragmentSit) view.fragment).getSecondaryLayout().addView(sosView);
				}
				// Hides the map, shows the middle layout, sets back mode 1 and replaces the middle
				// layout's content with a new SOS view.
				if (view.activity instanceof ActivityUserPositionActivity) {
					((ActivityUserPositionActivity) view.activity).getMapLayout().setVisibility(View.GONE);
					((ActivityUserPositionActivity) view.activity).getMiddleLayout().setVisibility(View.VISIBLE);
					((ActivityUserPositionActivity) view.activity).setBackMode(1);
					((ActivityUserPositionActivity) view.activity).getMiddleLayout().removeAllViews();
					SosFragmentView sosView = new SosFragmentView(view.activity, view.fragment, view.activityBean);
					sosView.initViews();
					((ActivityUserPositionActivity) view.activity).getMiddleLayout().addView(sosView);
				}
			}
			else {
				ToastUtil.showToast(view.activity, view.activity.getString(R.string.noLoginCannotOperation), -2);
			}
		}
	}
	
	/**
	 * Must be called once before the view is shown or any open method is used, since it sets the
	 * flags those methods check.
	 */
	public final void initView() {
		LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.custom_dialog_message_2_layout, this);
		
		sosLayout = (LinearLayout) findViewById(R.id.sosLayout);
		sosImgBtn = (ImageView) findViewById(R.id.sosImgBtn);
		AppUtils.setViewSize(activity, sosImgBtn, 82, 52);
		sosTv = (TextView) findViewById(R.id.sosTv);
		detailLayout = (RelativeLayout) findViewById(R.id.detailLayout);
		detailImgBtn = (ImageView) findViewById(R.id.detailImgBtn);
		AppUtils.setViewSize(activity, detailImgBtn, 52, 52);
		mapLayout = (LinearLayout) findViewById(R.id.mapLayout);
		msgLayout = (LinearLayout) findViewById(R.id.msgLayout);
		mapImgBtn = (ImageView) findViewById(R.id.mapImgBtn);
		AppUtils.setViewSize(activity, mapImgBtn, 52, 52);
		mapTv = (TextView) findViewById(R.id.mapTv);
		msgImgBtn = (ImageView) findViewById(R.id.msgImgBtn);
		AppUtils.setRelativeViewSize(activity, msgImgBtn, 70, 52);
		msgTv = (TextView) findViewById(R.id.msgTv);
		msgDot = (ImageView) findViewById(R.id.msgDot);
		AppUtils.setRelativeViewSize(activity, msgDot, 20, 20);
		
		try {
			// When either time is missing, the time rules are skipped and all flags stay false, so
			// only the favorite check below can enable message.
			if(activityBean.getPopenTime()==null || activityBean.getPcloseTime()==null) {
				
			}
			else {
				String popenTime = activityBean.getPopenTime();  // out  开场时间
				String pcloseTime = activityBean.getPcloseTime();
				// Any exception from here to the favorite check, including one from a null bean,
				// lands in the catch, which turns all three off.
				long openTime = DateUtil.parseToMillis(popenTime, "yyyy-MM-dd HH:mm:ss");
				long closeTime = DateUtil.parseToMillis(pcloseTime, "yyyy-MM-dd HH:mm:ss");
				// The current time is formatted and parsed with the same pattern as the bean times
				// before comparing.
				long current = DateUtil.parseToMillis(DateUtil.nowInPattern("yyyy-MM-dd HH:mm:ss"),
						                              "yyyy-MM-dd HH:mm:ss");
				// current 　当前时间
				if(current>openTime && current<closeTime && openTime<closeTime) {
					// Example with open 10:00:00 and close 12:00:00: at 11:00 all three are
					// enabled; at 09:00 or 13:00 only message is; at exactly 10:00 or 12:00, or
					// when open is not before close, every test fails and all three stay off.
					isMapSelected = true;
					isSosSelected = true;
					isMsgSelected = true;
				}
				else if(openTime>current && closeTime>current && openTime<closeTime) {
					isMapSelected = false;
					isSosSelected = false;
					isMsgSelected = true;
				}
				else if(current>openTime && current>closeTime && openTime<closeTime) {
					isMapSelected = false;
					isSosSelected = false;
					isMsgSelected = true;
				}
				else {
					isMapSelected = false;
					isSosSelected = false;
					isMsgSelected = false;
				}
			}
			
			// The favorite check overrides the time result: a match of type 3 for this activity
			// and user enables message and leaves SOS and map as set above; no match turns off SOS
			// and message, so only map can remain on.
			boolean isFavorite = app.getBannerManager().existsWithType(activityBean.getActivityId(), AppUtils.getUserId(activity), 3);
			if(isFavorite) {
				isMsgSelected = true;
			}
			else {
				isSosSelected = false;
				isMsgSelected = false;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			isMapSelected = false;
			isSosSelected = false;
			isMsgSelected = false;
		}
		
		// Each button gets its selected artwork and text color when its flag is on, otherwise its
		// highlight artwork and color.
		if(isSosSelected) {
			sosImgBtn.setBackgroundResource(R.drawable.custom_dialog_2_sos_selected);
			sosTv.setTextColor(activity.getResources().getColor(R.drawable.text_custom_dialog_selected));
		}
		else {
			sosImgBtn.setBackgroundResource(R.drawable.custom_dialog_2_sos_highlight);
			sosTv.setTextColor(activity.getResources().getColor(R.color.new_sit_custom_dialog_text_highlight));
		}
		
		if(isMapSelected) {
			mapImgBtn.setBackgroundResource(R.drawable.custom_dialog_2_map_selected);
			mapTv.setTextColor(activity.getResources().getColor(R.drawable.text_custom_dialog_selected));
		}
		else {
			mapImgBtn.setBackgroundResource(R.drawable.custom_dialog_2_map_highlight);
			mapTv.setTextColor(activity.getResources().getColor(R.color.new_sit_custom_dialog_text_highlight));
		}
		
		if(isMsgSelected) {
			msgImgBtn.setBackgroundResource(R.drawable.custom_dialog_2_message_selected);
			msgTv.setTextColor(activity.getResources().getColor(R.drawable.text_custom_dialog_selected));
		}
		else {
			msgImgBtn.setBackgroundResource(R.drawable.custom_dialog_2_message_highlight);
			msgTv.setTextColor(activity.getResources().getColor(R.color.new_sit_custom_dialog_text_highlight));
		}
		
		// Listeners are attached whatever the flags say; of the open methods, only openDetail
		// ignores the flags.
		msgLayout.setOnClickListener(new MessageActionOneClickListener(this));
		mapLayout.setOnClickListener(new MessageActionTwoClickListener(this));
		detailLayout.setOnClickListener(new MessageActionThreeClickListener(this));
		sosLayout.setOnClickListener(new MessageActionFourClickListener(this));
		
		// Inside MessageActivity the map button replaces the message button, inside
		// ActivityUserPositionActivity the reverse; in any other activity both keep the visibility
		// from the layout.
		if(activity instanceof MessageActivity) {
			mapLayout.setVisibility(View.VISIBLE);
			msgLayout.setVisibility(View.GONE);
		}
		else if(activity instanceof ActivityUserPositionActivity) {
			mapLayout.setVisibility(View.GONE);
			msgLayout.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Null until initView has run.
	 */
	public final  ImageView getMsgDot() {
		return msgDot;
	}
	
}
