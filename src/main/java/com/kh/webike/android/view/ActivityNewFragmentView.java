/*
 * Builds the form used to create a new riding activity inside a LinearLayout, and keeps every edit
 * in one shared ActivityBean. initView inflates and sizes the rows, attaches click listeners and,
 * when the user is logged in and a channel code and name are known, fills the form from that bean.
 * Each navigation handler first copies the name field and both check boxes back into the bean,
 * then passes the same bean to the next screen, so edits survive leaving and returning. A logo
 * picked by camera or gallery goes through a crop step and onActivityResult, which turns it into
 * avatar and thumbnail bytes on the bean. validateAndSave checks the name, photo, join type and
 * passwords before saveActivity runs a background thread under a progress dialog, and
 * saveActivityFromMap stores a result map through the banner manager.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kh.webike.android.BaseFragment;
import com.kh.webike.android.R;
import com.kh.webike.android.SitApplication;
import com.kh.webike.android.StoragePaths;
import com.kh.webike.android.activity.MainFragmentActivity;
import com.kh.webike.android.bean.ActivityBean;
import com.kh.webike.android.channel.ResultCallback;
import com.kh.webike.android.database.CityDao;
import com.kh.webike.android.fragment.ActivityMyParticipateFragment;
import com.kh.webike.android.fragment.ChannelMain2Fragment;
import com.kh.webike.android.fragment.ConfigurationMainFragment;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.BitmapUtils;
import com.kh.webike.android.util.DateUtil;
import com.kh.webike.android.util.DensityUtil;
import com.kh.webike.android.util.DialogUtils;
import com.kh.webike.android.util.FileUtils;
import com.kh.webike.android.util.FragmentNavigator;
import com.kh.webike.android.util.AnimationHelper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Map;

/**
 * Implements ResultCallback so the type and region dialogs can report a choice back through
 * onResult.
 */
public class ActivityNewFragmentView extends LinearLayout implements ResultCallback {
	
	/**
	 * Host activity; every string, dialog and service lookup goes through it, and
	 * onActivityCreated and goToConfiguration cast it to MainFragmentActivity to switch pager
	 * tabs.
	 */
	Activity activity = null;
	/**
	 * Owning fragment; camera, gallery and crop requests are started on it, so their results
	 * (codes 3020, 3021 and 3026) reach onActivityResult here only when the fragment passes them
	 * on.
	 */
	Fragment fragment = null;
	
	/**
	 * Set in the constructor, so it refers to the most recently constructed view and stays null
	 * until the first one is built.
	 */
	private static ActivityNewFragmentView sInstance;
	
	SitApplication app = null;
	/**
	 * The alert currently on screen, if any; each show method builds a new one only when this is
	 * null or not showing, so alerts never stack, and dismissDialog clears it.
	 */
	AlertDialog dialog = null;
	
	String channelCode = null;
	String channelName = null;
	/**
	 * Working copy of the activity being created; form handlers write into it and the next screens
	 * receive this same object.
	 */
	ActivityBean activityBean = null;
	
	private View rootView = null;
	
	private LinearLayout headLayout = null;
	private Top_LinearLayout topBar = null;
	private ImageButton backButton = null;
	private TextView titleText = null;
	
	private RelativeLayout logoBgLayout = null;
	ImageView logoImage = null;
	
	private RelativeLayout nameLayout = null;
	EditText nameEdit = null;
	
	private RelativeLayout describeLayout = null;
	
	private RelativeLayout typeLayout = null;
	private ImageView typeImage = null;
	private TextView typeText = null;
	
	private RelativeLayout loginTypeLayout = null;
	private ImageView typeApplyImage = null;
	private ImageView typePwdImage = null;
	
	private RelativeLayout timeLayout = null;
	private TextView openTimeText = null;
	private TextView closeTimeText = null;
	
	private RelativeLayout regionLayout = null;
	private TextView regionText = null;
	
	private RelativeLayout trackLayout = null;
	CheckBox trackCheckBox = null;
	
	private RelativeLayout planLayout = null;
	private RelativeLayout createLayout = null;
	
	RelativeLayout watchProtectLayout = null;
	CheckBox watchProtectCheckBox = null;
	private TextView watchProtectText = null;
	
	EditTextLinearLayout watchPwdLayout = null;
	EditText watchPwdEdit = null;
	Button showPwdButton = null;
	
	private RelativeLayout openTimeChildLayout = null;
	private RelativeLayout planTrackMapLayout = null;
	private TextView planTrackText = null;
	
	private View dividerLine01 = null;
	private View dividerLine02 = null;
	private View dividerLine03 = null;
	private View dividerLine04 = null;
	private View dividerLine05 = null;
	private View dividerLine06 = null;
	private View dividerLine07 = null;
	private View dividerLine08 = null;
	private View dividerLine09 = null;
	private View dividerLine10 = null;
	private View dividerLine11 = null;
	
	Map dataMap = null;
	
	/**
	 * Expects activity.getApplication() to be a SitApplication, because the cast below throws
	 * otherwise.
	 */
	public ActivityNewFragmentView(Activity activity, Fragment fragment, ActivityBean activityBean, String channelCode, String channelName) {
		super(activity);
		this.activity = activity;
		this.fragment = fragment;
		app = (SitApplication) activity.getApplication();
		this.activityBean = activityBean;
		this.channelCode = channelCode;
		this.channelName = channelName;
		
		// With no bean passed in, a default one is built: type "1", join type "2", showing the
		// track, watch protection 0 (check box ticked), no plan track, and an open time of now.
		if (activityBean == null) {
			SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
			this.activityBean = new ActivityBean();
			this.activityBean.setActivityName("");
			this.activityBean.setActivityDesc("");
			this.activityBean.setActivityType("1");
			this.activityBean.setJoinType("2");
			this.activityBean.setPopenTime(DateUtil.nowInPattern("yyyy-MM-dd HH:mm:ss"));
			// Close time is the current time plus 1000*60*60*24*7 = 604,800,000 ms, exactly seven
			// days; that product still fits in an int (limit 2,147,483,647), so the multiplication
			// does not overflow before it is added to the parsed millis.
			this.activityBean.setPcloseTime(DateUtil.formatTime((DateUtil.parseToMillis(DateUtil.nowInPattern("yyyy-MM-dd HH:mm:ss"), "yyyy-MM-dd HH:mm:ss") + 1000 * 60 * 60 * 24 * 7), simpleDateFormat));
			this.activityBean.setRegion("7820000");
			this.activityBean.setShowTrack("1");
			this.activityBean.setOwnerUpPos("1");
			this.activityBean.setAllowSearch("1");
			this.activityBean.setWatchProtect(0);
			this.activityBean.setPlanTrackType("0");
		}
		
		// Published only after all fields are set, so callers of getInstance see a fully built
		// view.
		sInstance = this;
	}
	
	/**
	 * Starts the camera; both photo files are deleted first so a stale image from an earlier run
	 * cannot be mistaken for the new capture.
	 */
	static void takePhoto(ActivityNewFragmentView view) {
		if (new File(StoragePaths.ROUTE_PHOTO_PATH).exists()) {
			new File(StoragePaths.ROUTE_PHOTO_PATH).delete();
		}
		if (new File(StoragePaths.TRACK_PHOTO_PATH).exists()) {
			new File(StoragePaths.TRACK_PHOTO_PATH).delete();
		}
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		// The "output" extra tells the camera to write the full image to ROUTE_PHOTO_PATH;
		// onActivityResult falls back to that file for code 3020 when the result intent carries no
		// data URI.
		intent.putExtra("output", Uri.fromFile(new File(StoragePaths.ROUTE_PHOTO_PATH)));
		view.fragment.startActivityForResult(intent, 3020);
	}
	
	/**
	 * Opens the gallery picker for code 3021 after deleting both photo files, the same cleanup as
	 * takePhoto.
	 */
	static void pickPhoto(ActivityNewFragmentView view) {
		if (new File(StoragePaths.ROUTE_PHOTO_PATH).exists()) {
			new File(StoragePaths.ROUTE_PHOTO_PATH).delete();
		}
		if (new File(StoragePaths.TRACK_PHOTO_PATH).exists()) {
			new File(StoragePaths.TRACK_PHOTO_PATH).delete();
		}
		Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		view.fragment.startActivityForResult(intent, 3021);
	}
	
	// Stores the activity returned by the server locally, updating an existing record or inserting a new one
	static ActivityBean saveActivityFromMap(ActivityNewFragmentView view, Map map) {
		// Stays null, and nothing is stored or pushed to other screens, when the map has no
		// non-empty "activityid".
		ActivityBean bean = null;
		// Every map key is copied only when present and its String.valueOf form is non-empty, so
		// an empty value never overwrites what the bean already holds.
		if (map.get("activityid") != null && !TextUtils.isEmpty(String.valueOf(map.get("activityid")))) {
			// Looks for an existing record for this activity id and the current user id; a
			// non-null result selects the update branch, null selects the insert branch.
			bean = view.app.getBannerManager().findByActivityAndUser(String.valueOf(map.get("activityid")), AppUtils.getUserId(view.activity));
			if (bean != null) {
				if (map.get("activityid") != null && !TextUtils.isEmpty(String.valueOf(map.get("activityid")))) {
					bean.setActivityId(String.valueOf(map.get("activityid")));
				}
				if (map.get("region") != null && !TextUtils.isEmpty(String.valueOf(map.get("region")))) {
					bean.setRegion(String.valueOf(map.get("region")));
				}
				if (map.get("jointype") != null && !TextUtils.isEmpty(String.valueOf(map.get("jointype")))) {
					bean.setJoinType(String.valueOf(map.get("jointype")));
				}
				if (map.get("pclosetime") != null && !TextUtils.isEmpty(String.valueOf(map.get("pclosetime")))) {
					bean.setPcloseTime(String.valueOf(map.get("pclosetime")));
				}
				if (map.get("owneruppos") != null && !TextUtils.isEmpty(String.valueOf(map.get("owneruppos")))) {
					bean.setOwnerUpPos(String.valueOf(map.get("owneruppos")));
				}
				if (map.get("activitydesc") != null && !TextUtils.isEmpty(String.valueOf(map.get("activitydesc")))) {
					bean.setActivityDesc(String.valueOf(map.get("activitydesc")));
				}
				if (map.get("activityname") != null && !TextUtils.isEmpty(String.valueOf(map.get("activityname")))) {
					bean.setActivityName(String.valueOf(map.get("activityname")));
				}
				if (map.get("popentime") != null && !TextUtils.isEmpty(String.valueOf(map.get("popentime")))) {
					bean.setPopenTime(String.valueOf(map.get("popentime")));
				}
				if (map.get("allowaudiencemsg") != null
						&& !TextUtils.isEmpty(String.valueOf(map.get("allowaudiencemsg")))) {
					String.valueOf(map.get("allowaudiencemsg"));
					// When "allowaudiencemsg" is present and non-empty, resetReserved is called on
					// the bean.
					bean.resetReserved();
				}
				if (map.get("password") != null && !TextUtils.isEmpty(String.valueOf(map.get("password")))) {
					bean.setPassword(String.valueOf(map.get("password")));
				}
				if (map.get("destination") != null && !TextUtils.isEmpty(String.valueOf(map.get("destination")))) {
					bean.setDestination(String.valueOf(map.get("destination")));
				}
				if (map.get("channelid") != null && !TextUtils.isEmpty(String.valueOf(map.get("channelid")))) {
					bean.setChannelId(String.valueOf(map.get("channelid")));
				}
				if (map.get("showtrack") != null && !TextUtils.isEmpty(String.valueOf(map.get("showtrack")))) {
					bean.setShowTrack(String.valueOf(map.get("showtrack")));
				}
				if (map.get("edittime") != null && !TextUtils.isEmpty(String.valueOf(map.get("edittime")))) {
					bean.setEditTime(String.valueOf(map.get("edittime")));
				}
				if (map.get("plan") != null && !TextUtils.isEmpty(String.valueOf(map.get("plan")))) {
					bean.setPlan(String.valueOf(map.get("plan")));
				}
				if (map.get("activitytype") != null && !TextUtils.isEmpty(String.valueOf(map.get("activitytype")))) {
					bean.setActivityType(String.valueOf(map.get("activitytype")));
				}
				if (map.get("allowsearch") != null && !TextUtils.isEmpty(String.valueOf(map.get("allowsearch")))) {
					bean.setAllowSearch(String.valueOf(map.get("allowsearch")));
				}
				if (map.get("audiencepassword") != null
						&& !TextUtils.isEmpty(String.valueOf(map.get("audiencepassword")))) {
					bean.setAudiencePassword(String.valueOf(map.get("audiencepassword")));
				}
				if (map.get("plantracktype") != null && !TextUtils.isEmpty(String.valueOf(map.get("plantracktype")))) {
					bean.setPlanTrackType(String.valueOf(map.get("plantracktype")));
				}
				// Image bytes come from the form's bean, not the map, and are copied only when
				// non-empty, so an update keeps the stored images if no new photo was chosen.
				if (view.activityBean.getAvatarBytes() != null && view.activityBean.getAvatarBytes().length > 0) {
					bean.setAvatarBytes(view.activityBean.getAvatarBytes());
				}
				if (view.activityBean.getThumbBytes() != null && view.activityBean.getThumbBytes().length > 0) {
					bean.setThumbBytes(view.activityBean.getThumbBytes());
				}
				// These local fields are set the same way in both branches, whatever the map held.
				bean.setStatus("1");
				bean.setLocalUserId(AppUtils.getUserId(view.activity));
				// Sort position is one more than the user's current record count, so a user with 3
				// stored activities gets sort 4.
				bean.setSort(view.app.getBannerManager().countByUser(AppUtils.getUserId(view.activity)) + 1);
				bean.setExtra(view.activityBean.getExtra());
				bean.setLocalType("1");
				bean.setChannelToUserName(view.app.getRouteManager().getLoginUsername());
				bean.setChannelToUser(AppUtils.getUserId(view.activity));
				if (map.get("clubid") != null && !TextUtils.isEmpty(String.valueOf(map.get("clubid")))) {
					bean.setClubId(String.valueOf(map.get("clubid")));
				}
				// Integer.parseInt throws NumberFormatException on a non-numeric "watchprotect",
				// and that exception leaves this method before update or insert runs.
				if (map.get("watchprotect") != null && !TextUtils.isEmpty(String.valueOf(map.get("watchprotect")))) {
					bean.setWatchProtect(Integer.parseInt(String.valueOf(map.get("watchprotect"))));
				}
				// Existing record: written back through the banner manager's update.
				view.app.getBannerManager().update(bean);
			} else {
				// No record found: a fresh bean is filled with the same key-by-key rules as the
				// update branch and then inserted.
				bean = new ActivityBean();
				if (map.get("activityid") != null && !TextUtils.isEmpty(String.valueOf(map.get("activityid")))) {
					bean.setActivityId(String.valueOf(map.get("activityid")));
				}
				if (map.get("region") != null && !TextUtils.isEmpty(String.valueOf(map.get("region")))) {
					bean.setRegion(String.valueOf(map.get("region")));
				}
				if (map.get("jointype") != null && !TextUtils.isEmpty(String.valueOf(map.get("jointype")))) {
					bean.setJoinType(String.valueOf(map.get("jointype")));
				}
				if (map.get("pclosetime") != null && !TextUtils.isEmpty(String.valueOf(map.get("pclosetime")))) {
					bean.setPcloseTime(String.valueOf(map.get("pclosetime")));
				}
				if (map.get("owneruppos") != null && !TextUtils.isEmpty(String.valueOf(map.get("owneruppos")))) {
					bean.setOwnerUpPos(String.valueOf(map.get("owneruppos")));
				}
				if (map.get("activitydesc") != null && !TextUtils.isEmpty(String.valueOf(map.get("activitydesc")))) {
					bean.setActivityDesc(String.valueOf(map.get("activitydesc")));
				}
				if (map.get("activityname") != null && !TextUtils.isEmpty(String.valueOf(map.get("activityname")))) {
					bean.setActivityName(String.valueOf(map.get("activityname")));
				}
				if (map.get("popentime") != null && !TextUtils.isEmpty(String.valueOf(map.get("popentime")))) {
					bean.setPopenTime(String.valueOf(map.get("popentime")));
				}
				if (map.get("allowaudiencemsg") != null
						&& !TextUtils.isEmpty(String.valueOf(map.get("allowaudiencemsg")))) {
					String.valueOf(map.get("allowaudiencemsg"));
					bean.resetReserved();
				}
				if (map.get("password") != null && !TextUtils.isEmpty(String.valueOf(map.get("password")))) {
					bean.setPassword(String.valueOf(map.get("password")));
				}
				if (map.get("destination") != null && !TextUtils.isEmpty(String.valueOf(map.get("destination")))) {
					bean.setDestination(String.valueOf(map.get("destination")));
				}
				if (map.get("channelid") != null && !TextUtils.isEmpty(String.valueOf(map.get("channelid")))) {
					bean.setChannelId(String.valueOf(map.get("channelid")));
				}
				if (map.get("showtrack") != null && !TextUtils.isEmpty(String.valueOf(map.get("showtrack")))) {
					bean.setShowTrack(String.valueOf(map.get("showtrack")));
				}
				if (map.get("edittime") != null && !TextUtils.isEmpty(String.valueOf(map.get("edittime")))) {
					bean.setEditTime(String.valueOf(map.get("edittime")));
				}
				if (map.get("plan") != null && !TextUtils.isEmpty(String.valueOf(map.get("plan")))) {
					bean.setPlan(String.valueOf(map.get("plan")));
				}
				if (map.get("activitytype") != null && !TextUtils.isEmpty(String.valueOf(map.get("activitytype")))) {
					bean.setActivityType(String.valueOf(map.get("activitytype")));
				}
				if (map.get("allowsearch") != null && !TextUtils.isEmpty(String.valueOf(map.get("allowsearch")))) {
					bean.setAllowSearch(String.valueOf(map.get("allowsearch")));
				}
				if (map.get("audiencepassword") != null
						&& !TextUtils.isEmpty(String.valueOf(map.get("audiencepassword")))) {
					bean.setAudiencePassword(String.valueOf(map.get("audiencepassword")));
				}
				if (map.get("plantracktype") != null && !TextUtils.isEmpty(String.valueOf(map.get("plantracktype")))) {
					bean.setPlanTrackType(String.valueOf(map.get("plantracktype")));
				}
				if (view.activityBean.getAvatarBytes() != null && view.activityBean.getAvatarBytes().length > 0) {
					bean.setAvatarBytes(view.activityBean.getAvatarBytes());
				}
				if (view.activityBean.getThumbBytes() != null && view.activityBean.getThumbBytes().length > 0) {
					bean.setThumbBytes(view.activityBean.getThumbBytes());
				}
				bean.setStatus("1");
				bean.setLocalUserId(AppUtils.getUserId(view.activity));
				bean.setSort(view.app.getBannerManager().countByUser(AppUtils.getUserId(view.activity)) + 1);
				bean.setExtra(view.activityBean.getExtra());
				bean.setLocalType("1");
				bean.setChannelToUserName(view.app.getRouteManager().getLoginUsername());
				bean.setChannelToUser(AppUtils.getUserId(view.activity));
				if (map.get("clubid") != null && !TextUtils.isEmpty(String.valueOf(map.get("clubid")))) {
					bean.setClubId(String.valueOf(map.get("clubid")));
				}
				if (map.get("watchprotect") != null && !TextUtils.isEmpty(String.valueOf(map.get("watchprotect")))) {
					bean.setWatchProtect(Integer.parseInt(String.valueOf(map.get("watchprotect"))));
				}
				view.app.getBannerManager().insert(bean);
			}
			// Only a ChannelMain2Fragment host gets the stored bean added to its list, and the
			// participation list is refreshed too when its instance exists.
			if (view.fragment instanceof ChannelMain2Fragment) {
				((ChannelMain2Fragment) view.fragment).addOrUpdateActivity(bean, false, 0);
				if (ActivityMyParticipateFragment.getInstance() != null) {
					ActivityMyParticipateFragment.getInstance().insertActivity(bean, false, 0);
				}
			}
		}
		// Returns the stored bean, or null when no activity id was supplied.
		return bean;
	}
	
	/**
	 * Runs after a successful creation: clears progress, dialogs and keyboard, resets the channel
	 * screen, opens the new activity in the participation list if it exists, then moves the pager
	 * to tab 2. It assumes the host activity is a MainFragmentActivity, because the cast throws
	 * otherwise.
	 */
	static void onActivityCreated(ActivityNewFragmentView view, ActivityBean bean) {
		DialogUtils.dismissProgressDialog();
		view.dismissDialog();
		view.hideKeyboard();
		view.closeAndRefresh();
		if (ActivityMyParticipateFragment.getInstance() != null) {
			ActivityMyParticipateFragment.getInstance().setRefreshEnabled(false);
			ActivityMyParticipateFragment.getInstance().showDetail(bean, true);
		}
		((MainFragmentActivity) view.activity).getViewPager().setCurrentItem(2);
	}
	
	/**
	 * Returns the last constructed view, or null before any has been constructed.
	 */
	public static ActivityNewFragmentView getInstance() {
		return sInstance;
	}
	
	/**
	 * Shows the generic creation-error alert with only a confirm button and no listener; it is
	 * skipped while another alert is already showing.
	 */
	static void showCreateErrorDialog(ActivityNewFragmentView view) {
		if (view.dialog == null || !view.dialog.isShowing()) {
			view.dialog = DialogUtils.buildDialog(view.activity, view.activity.getString(R.string.create_new_activity),
					view.activity.getString(R.string.alert_create_new_activity_error), true,
					view.activity.getString(R.string.confirm), null, null, null).create();
			view.dialog.show();
		}
	}
	
	/**
	 * Copies the bean into the widgets; it touches fields assigned in initView, so initView must
	 * run first.
	 */
	private void fillForm() {
		if (activityBean != null) {
			nameEdit.setText(this.activityBean.getActivityName());
			
			// Known activity types "1" to "4" and "99" pick their own icon and label; any other
			// non-empty value falls back to type 01's icon and label.
			if (!TextUtils.isEmpty(this.activityBean.getActivityType())) {
				if (this.activityBean.getActivityType().equals("1")) {
					typeImage.setImageResource(R.drawable.activity_type_01_black);
					typeText.setText(activity.getString(R.string.activity_type_01));
				} else if (this.activityBean.getActivityType().equals("2")) {
					typeImage.setImageResource(R.drawable.activity_type_02_black);
					typeText.setText(activity.getString(R.string.activity_type_02));
				} else if (this.activityBean.getActivityType().equals("3")) {
					typeImage.setImageResource(R.drawable.activity_type_03_black);
					typeText.setText(activity.getString(R.string.activity_type_03));
				} else if (this.activityBean.getActivityType().equals("4")) {
					typeImage.setImageResource(R.drawable.activity_type_04_black);
					typeText.setText(activity.getString(R.string.activity_type_04));
				} else if (this.activityBean.getActivityType().equals("99")) {
					typeImage.setImageResource(R.drawable.activity_type_99_black);
					typeText.setText(activity.getString(R.string.activity_type_99));
				} else {
					typeImage.setImageResource(R.drawable.activity_type_01_black);
					typeText.setText(activity.getString(R.string.activity_type_01));
				}
				
				// Join type "1" shows only the password icon, "2" only the apply icon, "3" both,
				// and anything else hides both.
				if (!TextUtils.isEmpty(this.activityBean.getJoinType()) && this.activityBean.getJoinType().equals("1")) {
					typePwdImage.setVisibility(View.VISIBLE);
					typeApplyImage.setVisibility(View.GONE);
				} else if (!TextUtils.isEmpty(this.activityBean.getJoinType()) && this.activityBean.getJoinType().equals("2")) {
					typePwdImage.setVisibility(View.GONE);
					typeApplyImage.setVisibility(View.VISIBLE);
				} else if (!TextUtils.isEmpty(this.activityBean.getJoinType()) && this.activityBean.getJoinType().equals("3")) {
					typePwdImage.setVisibility(View.VISIBLE);
					typeApplyImage.setVisibility(View.VISIBLE);
				} else {
					typePwdImage.setVisibility(View.GONE);
					typeApplyImage.setVisibility(View.GONE);
				}
				
				// A time string that fails to convert is ignored, so the text view keeps whatever
				// it showed before.
				try {
					if (!TextUtils.isEmpty(this.activityBean.getPopenTime())) {
						openTimeText.setText(DateUtil.toLocalTime(this.activityBean.getPopenTime()));
					}
					if (!TextUtils.isEmpty(this.activityBean.getPcloseTime())) {
						closeTimeText.setText(DateUtil.toLocalTime(this.activityBean.getPcloseTime()));
					}
				} catch (Exception e) {}
				
				// An empty region is replaced with the default id 7820000 in the bean itself, so
				// that id is what gets saved.
				if (TextUtils.isEmpty(this.activityBean.getRegion())) {
					this.activityBean.setRegion("7820000");
				}
				
				// Region "0" shows the world label; any other value is parsed as an int and looked
				// up in CityDao, so a non-numeric region throws NumberFormatException out of
				// fillForm.
				if (!TextUtils.isEmpty(this.activityBean.getRegion()) && !this.activityBean.getRegion().equals("0")) {
					regionText.setText(CityDao.findByRegionId(Integer.parseInt(this.activityBean.getRegion()), activity).getTitle());
				} else {
					regionText.setText(activity.getString(R.string.world));
				}
				
				// The track box is unticked only for "0"; an empty or any other value ticks it.
				if (!TextUtils.isEmpty(this.activityBean.getShowTrack())) {
					if (this.activityBean.getShowTrack().equals("0")) {
						trackCheckBox.setChecked(false);
					} else {
						trackCheckBox.setChecked(true);
					}
				} else {
					trackCheckBox.setChecked(true);
				}
				
				// Watch protection 0 ticks the box and any other value unticks it, the reverse of
				// what the box's name suggests; the handlers keep the same mapping when writing
				// back.
				if (this.activityBean.getWatchProtect() == 0) {
					watchProtectCheckBox.setChecked(true);
				} else {
					watchProtectCheckBox.setChecked(false);
				}
				
				// The logo is loaded after a short delay instead of inline.
				updateLogoDelayed();
				
				String mapUri = null;
				
				if (this.activityBean.getMapBytes() != null) {
					// The map bytes hold a file path, decoded with the platform default charset;
					// the plan track type is recomputed from it on every fill.
					mapUri = new String(this.activityBean.getMapBytes());
					
					if (!TextUtils.isEmpty(mapUri)) {
						// Only all-lowercase or all-uppercase suffixes match, so "route.gpx" gives
						// type "6" while "route.Gpx" falls through to "0".
						if (mapUri.endsWith(".kml") || mapUri.endsWith(".KML")) {
							this.activityBean.setPlanTrackType("4");
						} else if (mapUri.endsWith(".gpx") || mapUri.endsWith(".GPX")) {
							this.activityBean.setPlanTrackType("6");
						} else if (mapUri.endsWith(".kmz") || mapUri.endsWith(".KMZ")) {
							this.activityBean.setPlanTrackType("5");
						} else if (mapUri.endsWith(".chg") || mapUri.endsWith(".CHG")) {
							this.activityBean.setPlanTrackType("2");
						} else if (mapUri.endsWith(".chz") || mapUri.endsWith(".CHZ")) {
							this.activityBean.setPlanTrackType("3");
						} else {
							this.activityBean.setPlanTrackType("0");
						}
					} else {
						this.activityBean.setPlanTrackType("0");
					}
				} else {
					this.activityBean.setPlanTrackType("0");
				}
				
				// A type other than "0" here was just derived from a non-empty mapUri, so mapUri
				// is non-null when the File is built; for "/sdcard/route.gpx" the label becomes
				// "route.gpx".
				if (!TextUtils.isEmpty(this.activityBean.getPlanTrackType()) && !this.activityBean.getPlanTrackType().equals("0")
						&& !this.activityBean.getPlanTrackType().equals("1")) {
					File mapFile = new File(mapUri);
					String mapName = mapFile.getName();
					
					planTrackText.setText(mapName);
				} else {
					planTrackText.setText("");
				}
			} else {
				// An empty activity type leaves the other rows untouched and only shows type 01's
				// icon and label.
				typeImage.setImageResource(R.drawable.activity_type_01_black);
				typeText.setText(activity.getString(R.string.activity_type_01));
			}
		}
	}
	
	/**
	 * Not-logged-in alert; both the confirm button and cancelling go to listeners bound to this
	 * view.
	 */
	static void showNotLoggedInDialog(ActivityNewFragmentView view) {
		if (view.dialog == null || !view.dialog.isShowing()) {
			NewDialogDismissListener buttonListener = new NewDialogDismissListener(view);
			
			view.dialog = DialogUtils.buildDialog(view.activity, view.activity.getString(R.string.create_new_activity),
					view.activity.getString(R.string.noLoginCannotOperation), true, view.activity.getString(R.string.confirm), null, buttonListener, null).create();
			view.dialog.setOnCancelListener(new DismissRefreshCancelListener(view));
			view.dialog.show();
		}
	}
	
	/**
	 * Shown by validateAndSave when no avatar bytes exist; like the other alerts it sets both a
	 * button listener and a cancel listener, so dismissal is handled either way.
	 */
	final void showPhotoRequiredDialog() {
		if (dialog == null || !dialog.isShowing()) {
			DismissRetryClickListener buttonListener = new DismissRetryClickListener(this);
			
			dialog = DialogUtils.buildDialog(activity, activity.getString(R.string.create_new_activity),
					activity.getString(R.string.alert_photo_required), true, activity.getString(R.string.confirm), null, buttonListener, null).create();
			dialog.setOnCancelListener(new DismissRetryCancelListener(this));
			dialog.show();
		}
	}
	
	/**
	 * Shown when join type is "1" or "3" and the password is missing or outside 6 to 16
	 * characters.
	 */
	final void showPasswordLengthDialog() {
		if (dialog == null || !dialog.isShowing()) {
			DismissReloadClickListener buttonListener = new DismissReloadClickListener(this);
			
			dialog = DialogUtils.buildDialog(activity, activity.getString(R.string.create_new_activity),
					activity.getString(R.string.alert_password_length), true, activity.getString(R.string.confirm), null, buttonListener, null).create();
			dialog.setOnCancelListener(new DismissReloadCancelListener(this));
			dialog.show();
		}
	}
	
	/**
	 * Shown when watch protection is off (value 1) but no audience password was entered.
	 */
	final void showWatchPwdNullDialog() {
		if (dialog == null || !dialog.isShowing()) {
			DismissClearListener buttonListener = new DismissClearListener(this);
			
			dialog = DialogUtils.buildDialog(activity, activity.getString(R.string.create_new_activity),
					activity.getString(R.string.alert_watch_pwd_null), true, activity.getString(R.string.confirm), null, buttonListener, null).create();
			dialog.setOnCancelListener(new NewDialogCancelListener(this));
			dialog.show();
		}
	}
	
	/**
	 * Shown when the trimmed activity name is empty.
	 */
	final void showNameEmptyDialog() {
		if (dialog == null || !dialog.isShowing()) {
			NewDialogClickListener buttonListener = new NewDialogClickListener(this);
			
			dialog = DialogUtils.buildDialog(activity, activity.getString(R.string.create_new_activity),
					activity.getString(R.string.alert_regist_name_empty), true, activity.getString(R.string.confirm), null, buttonListener, null).create();
			dialog.setOnCancelListener(new ClearInputOnCancelListener(this));
			dialog.show();
		}
	}
	
	/**
	 * Moves the pager to tab 4 and refreshes user info only when the host fragment is a
	 * ChannelMain2Fragment and the configuration screen already exists; otherwise it only clears
	 * progress, dialog and keyboard.
	 */
	static void goToConfiguration(ActivityNewFragmentView view) {
		DialogUtils.dismissProgressDialog();
		view.dismissDialog();
		view.hideKeyboard();
		if (view.fragment instanceof ChannelMain2Fragment && ConfigurationMainFragment.getInstance() != null) {
			((MainFragmentActivity) view.activity).getViewPager().setCurrentItem(4);
			ConfigurationMainFragment.getInstance().refreshUserInfo();
		}
	}
	
	/**
	 * The progress dialog goes up on the calling thread before the work starts on a new background
	 * thread, so the UI thread is not blocked while it runs.
	 */
	final void saveActivity() {
		DialogUtils.showProgressDialog(activity, true);
		new Thread(new ActivityDataLoadRunnable(this)).start();
	}
	
	/**
	 * Item order matters to ChoiceDialogClickListener: take picture, choose picture, cancel.
	 */
	static void showPhotoSourceDialog(ActivityNewFragmentView view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(view.activity);
		String[] items = {view.activity.getString(R.string.takePictures),
				view.activity.getString(R.string.choosePictures),
				view.activity.getString(R.string.cancel)};
		builder.setTitle(view.activity.getString(R.string.setHead));
		builder.setItems(items, new ChoiceDialogClickListener(view));
		builder.create().show();
	}
	
	/**
	 * Created as a field initializer, so it exists before the constructor body runs and is ready
	 * when onActivityResult sends message 2.
	 */
	ActivityNewFragmentHandler handler = new ActivityNewFragmentHandler(this);
	
	final void updateLogoDelayed() {
		// Posted to the logo view's queue, so the runnable runs on the UI thread at least 10 ms
		// later, after the current call returns.
		logoImage.postDelayed(new ActivityImageLoadRunnable(this), 10);
	}
	
	static void openLoginTypeView(ActivityNewFragmentView view) {
		// Saves the form into the bean before leaving, the same capture every navigation handler
		// performs, so the next screen and the return trip see current values.
		view.activityBean.setActivityName(view.nameEdit.getText().toString().trim());
		if (view.trackCheckBox.isChecked()) {
			view.activityBean.setShowTrack("1");
		} else {
			view.activityBean.setShowTrack("0");
		}
		// A ticked box stores 0; an unticked box stores 1 together with the trimmed audience
		// password.
		if (view.watchProtectCheckBox.isChecked()) {
			view.activityBean.setWatchProtect(0);
		} else {
			view.activityBean.setWatchProtect(1);
			view.activityBean.setAudiencePassword(view.watchPwdEdit.getText().toString().trim());
		}
		// Owner position upload and search are always forced to "1" whatever the bean held.
		view.activityBean.setOwnerUpPos("1");
		view.activityBean.setAllowSearch("1");
		Activity activity = view.activity;
		Fragment fragment = view.fragment;
		ActivityBean activityBean = view.activityBean;
		String channelCode = view.channelCode;
		String channelName = view.channelName;
		AppUtils.getUserId(activity);
		AnimationHelper animation = AnimationHelper.getInstance();
		// Only inside a MainFragmentActivity with a ChannelMain2Fragment host is the login-type
		// view built, made the current fragment type 13, put into middle layout 2 and animated in
		// over middle layout 1; otherwise nothing is shown.
		if (activity instanceof MainFragmentActivity && fragment instanceof ChannelMain2Fragment) {
			((ChannelMain2Fragment) fragment).getMiddleLayoutX().setVisibility(View.GONE);
			ChannelLoginTypeFragmentView loginTypeView = new ChannelLoginTypeFragmentView(activity, fragment, activityBean, channelCode, channelName);
			loginTypeView.initView();
			((ChannelMain2Fragment) fragment).setFragmentType(13);
			((ChannelMain2Fragment) fragment).getMiddleLayout2().removeAllViews();
			((ChannelMain2Fragment) fragment).getMiddleLayout2().addView(loginTypeView);
			animation.switchViews(((ChannelMain2Fragment) fragment).getMiddleLayout2(), ((ChannelMain2Fragment) fragment).getMiddleLayout1(), true);
		}
	}
	
	/**
	 * Clears the field only after dismissing, so the next show method sees no active alert.
	 */
	final void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}
	
	/**
	 * Hides the soft keyboard using the name field as the anchor view.
	 */
	final void hideKeyboard() {
		DensityUtil.hideKeyboard(activity, nameEdit);
	}
	
	/**
	 * Captures the form into the bean, then opens the description screen as fragment type 15, but
	 * only for a ChannelMain2Fragment host.
	 */
	static void openDescribeView(ActivityNewFragmentView view) {
		view.activityBean.setActivityName(view.nameEdit.getText().toString().trim());
		if (view.trackCheckBox.isChecked()) {
			view.activityBean.setShowTrack("1");
		} else {
			view.activityBean.setShowTrack("0");
		}
		if (view.watchProtectCheckBox.isChecked()) {
			view.activityBean.setWatchProtect(0);
		} else {
			view.activityBean.setWatchProtect(1);
			view.activityBean.setAudiencePassword(view.watchPwdEdit.getText().toString().trim());
		}
		view.activityBean.setOwnerUpPos("1");
		view.activityBean.setAllowSearch("1");
		if (view.fragment instanceof ChannelMain2Fragment) {
			FragmentNavigator.showDescription(view.activity, view.fragment, 15, view.activityBean, view.channelCode, view.channelName, false);
		}
	}
	
	/**
	 * Toggles on the button label: while it reads "show" the password becomes visible and the
	 * label switches to "hide", and the reverse otherwise.
	 */
	static void togglePasswordVisible(ActivityNewFragmentView view) {
		if (view.showPwdButton.getText().equals(view.activity.getString(R.string.show))) {
			view.showPwdButton.setText(view.activity.getString(R.string.hide));
			view.watchPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			view.showPwdButton.setText(view.activity.getString(R.string.show));
			view.watchPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
	}
	
	/**
	 * Validation order: non-empty name, then avatar bytes, then a non-empty join type, then the
	 * password rules for that join type, then the audience password; only the first failing check
	 * shows its alert.
	 */
	static void validateAndSave(ActivityNewFragmentView view) {
		view.activityBean.setActivityName(view.nameEdit.getText().toString().trim());
		if (view.trackCheckBox.isChecked()) {
			view.activityBean.setShowTrack("1");
		} else {
			view.activityBean.setShowTrack("0");
		}
		if (view.watchProtectCheckBox.isChecked()) {
			view.activityBean.setWatchProtect(0);
		} else {
			view.activityBean.setWatchProtect(1);
			view.activityBean.setAudiencePassword(view.watchPwdEdit.getText().toString().trim());
		}
		view.activityBean.setOwnerUpPos("1");
		view.activityBean.setAllowSearch("1");
		if (TextUtils.isEmpty(view.activityBean.getActivityName())) {
			view.showNameEmptyDialog();
		} else if (view.activityBean.getAvatarBytes() != null && view.activityBean.getAvatarBytes().length > 0) {
			if (!TextUtils.isEmpty(view.activityBean.getJoinType())) {
				// Join types other than "1" and "3" need no activity password, only the audience
				// password check when watch protection is 1.
				if (!view.activityBean.getJoinType().equals("1") && !view.activityBean.getJoinType().equals("3")) {
					if (view.activityBean.getWatchProtect() == 1 && TextUtils.isEmpty(view.activityBean.getAudiencePassword())) {
						view.showWatchPwdNullDialog();
					} else {
						view.saveActivity();
					}
				} else if (!TextUtils.isEmpty(view.activityBean.getPassword()) && view.activityBean.getPassword().length() >= 6
						&& view.activityBean.getPassword().length() <= 16) {
					if (view.activityBean.getWatchProtect() == 1 && TextUtils.isEmpty(view.activityBean.getAudiencePassword())) {
						view.showWatchPwdNullDialog();
					} else {
						view.saveActivity();
					}
				} else {
					view.showPasswordLengthDialog();
				}
			} else if (view.dialog == null || !view.dialog.isShowing()) {
				DismissReloadConfirmClickListener buttonListener = new DismissReloadConfirmClickListener(view);
				
				view.dialog = DialogUtils.buildDialog(view.activity, view.activity.getString(R.string.create_new_activity),
						view.activity.getString(R.string.alert_logintype_error), true, view.activity.getString(R.string.confirm), null, buttonListener, null).create();
				view.dialog.setOnCancelListener(new DismissReloadDismissCancelListener(view));
				view.dialog.show();
			}
		} else {
			view.showPhotoRequiredDialog();
		}
	}
	
	/**
	 * Captures the form, then opens the plan screen as fragment type 11.
	 */
	static void openPlanView(ActivityNewFragmentView view) {
		view.activityBean.setActivityName(view.nameEdit.getText().toString().trim());
		if (view.trackCheckBox.isChecked()) {
			view.activityBean.setShowTrack("1");
		} else {
			view.activityBean.setShowTrack("0");
		}
		if (view.watchProtectCheckBox.isChecked()) {
			view.activityBean.setWatchProtect(0);
		} else {
			view.activityBean.setWatchProtect(1);
			view.activityBean.setAudiencePassword(view.watchPwdEdit.getText().toString().trim());
		}
		view.activityBean.setOwnerUpPos("1");
		view.activityBean.setAllowSearch("1");
		FragmentNavigator.showPlan(view.activity, view.fragment, 11, view.activityBean, view.channelCode, view.channelName, false);
	}
	
	/**
	 * Captures the form, then opens the time picker as fragment type 12.
	 */
	static void openTimeView(ActivityNewFragmentView view) {
		view.activityBean.setActivityName(view.nameEdit.getText().toString().trim());
		if (view.trackCheckBox.isChecked()) {
			view.activityBean.setShowTrack("1");
		} else {
			view.activityBean.setShowTrack("0");
		}
		if (view.watchProtectCheckBox.isChecked()) {
			view.activityBean.setWatchProtect(0);
		} else {
			view.activityBean.setWatchProtect(1);
			view.activityBean.setAudiencePassword(view.watchPwdEdit.getText().toString().trim());
		}
		view.activityBean.setOwnerUpPos("1");
		view.activityBean.setAllowSearch("1");
		FragmentNavigator.showTimePicker(view.activity, view.fragment, 12, view.activityBean, view.channelCode, view.channelName, false);
	}
	
	/**
	 * The dialog gets the current region id and this view as its callback; its choice comes back
	 * through onResult with a "requestName" entry.
	 */
	static void showRegionDialog(ActivityNewFragmentView view) {
		Dialog regionDialog = new RegionDialog(view.activity, view.activityBean.getRegion(), view);
		regionDialog.show();
		// Window attributes are changed after show(), pinning the dialog to the top-left corner,
		// sized from 720 by 1000 and offset 100 down, each scaled by DensityUtil.scaleToDevice.
		Window window = regionDialog.getWindow();
		WindowManager.LayoutParams attributes = window.getAttributes();
		window.setGravity(Gravity.TOP | Gravity.LEFT);
		attributes.width = DensityUtil.scaleToDevice(view.activity, 720);
		attributes.height = DensityUtil.scaleToDevice(view.activity, 1000);
		attributes.x = DensityUtil.scaleToDevice(view.activity, 0);
		attributes.y = DensityUtil.scaleToDevice(view.activity, 100);
		window.setAttributes(attributes);
	}
	
	/**
	 * Captures the form, then opens the plan track map screen with a final argument of 1.
	 */
	static void openPlanTrackView(ActivityNewFragmentView view) {
		view.activityBean.setActivityName(view.nameEdit.getText().toString().trim());
		if (view.trackCheckBox.isChecked()) {
			view.activityBean.setShowTrack("1");
		} else {
			view.activityBean.setShowTrack("0");
		}
		if (view.watchProtectCheckBox.isChecked()) {
			view.activityBean.setWatchProtect(0);
		} else {
			view.activityBean.setWatchProtect(1);
			view.activityBean.setAudiencePassword(view.watchPwdEdit.getText().toString().trim());
		}
		view.activityBean.setOwnerUpPos("1");
		view.activityBean.setAllowSearch("1");
		FragmentNavigator.showPlanTrackMap(view.activity, view.fragment, view.activityBean, view.channelCode, view.channelName, 1);
	}
	
	/**
	 * Captures the form except search, then opens the type picker centred with a width scaled from
	 * 694.
	 */
	static void showTypeDialog(ActivityNewFragmentView view) {
		view.activityBean.setActivityName(view.nameEdit.getText().toString().trim());
		if (view.trackCheckBox.isChecked()) {
			view.activityBean.setShowTrack("1");
		} else {
			view.activityBean.setShowTrack("0");
		}
		if (view.watchProtectCheckBox.isChecked()) {
			view.activityBean.setWatchProtect(0);
		} else {
			view.activityBean.setWatchProtect(1);
			view.activityBean.setAudiencePassword(view.watchPwdEdit.getText().toString().trim());
		}
		view.activityBean.setOwnerUpPos("1");
		// The activity type must be numeric, since Integer.parseInt throws otherwise; the host
		// fragment is cast to BaseFragment, which also throws for any other fragment.
		Dialog typeDialog = new ActivityTypeDialog(view.activity, Integer.parseInt(view.activityBean.getActivityType()), (BaseFragment) view.fragment, view);
		typeDialog.show();
		Window window = typeDialog.getWindow();
		WindowManager.LayoutParams attributes = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		attributes.width = DensityUtil.scaleToDevice(view.activity, 694);
		window.setAttributes(attributes);
	}
	
	/**
	 * Asks the system crop activity for a square 1:1 crop of the given image; the result returns
	 * under code 3026.
	 */
	final void cropImage(Uri uri) {
		Intent intent = new Intent("com.android.camera.action.CROP");
		intent.setDataAndType(uri, "image/*");
		intent.putExtra("crop", "true");
		intent.putExtra("aspectX", 1);
		intent.putExtra("aspectY", 1);
		// Output is 300 by 300 pixels, and "return-data" makes the cropped bitmap come back in the
		// result's "data" extra, which the 3026 case reads.
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);
		intent.putExtra("return-data", true);
		intent.putExtra("noFaceDetection", true);
		fragment.startActivityForResult(intent, 3026);
	}
	
	/**
	 * Exposes the host activity to the dialogs and listeners that hold this view.
	 */
	public final Activity getActivity() {
		return this.activity;
	}
	
	/**
	 * Handles the photo flow in sequence: 3020 (camera) or 3021 (gallery) feed cropImage, and 3026
	 * (crop) stores the result on the bean; 3000 and any other code do nothing.
	 */
	public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
			case 3000:
				break;
			case 3020:
				if (resultCode == Activity.RESULT_OK) {
					// Some cameras return a data URI and others only write to the "output" file,
					// so both are covered; a failure on the file path is swallowed.
					if (intent != null && intent.getData() != null) {
						cropImage(intent.getData());
					} else {
						try {
							cropImage(Uri.fromFile(new File(StoragePaths.ROUTE_PHOTO_PATH)));
						} catch (Exception e) {}
					}
				}
				break;
			case 3021:
				// A gallery result needs both RESULT_OK and a non-null intent before its URI is
				// cropped.
				if (resultCode == Activity.RESULT_OK && intent != null) {
					cropImage(intent.getData());
				}
				break;
			case 3026:
				// Needs RESULT_OK and extras; any failure while decoding, saving or scaling is
				// printed and leaves the bean's images unchanged.
				if (resultCode == Activity.RESULT_OK && intent != null && intent.getExtras() != null) {
					try {
						Bitmap bmap = (Bitmap) intent.getExtras().getParcelable("data");
						
						ByteArrayOutputStream bout = new ByteArrayOutputStream();
						bmap.compress(Bitmap.CompressFormat.JPEG, 50, bout);
						
						// The crop is written to TRACK_PHOTO_PATH and read back from that file, so
						// the bytes below come from the saved JPEG.
						File file = new File(StoragePaths.TRACK_PHOTO_PATH);
						FileUtils.saveBitmap(file, bmap, "jpg");
						
						Bitmap bitmap = BitmapFactory.decodeFile(new File(StoragePaths.TRACK_PHOTO_PATH).getAbsolutePath());
						// The avatar is scaled to 680 by 680 before compression; the thumbnail is
						// then decoded from those same avatar bytes and scaled to 60 by 60.
						bitmap = BitmapUtils.scaleToSize(bitmap, 680, 680);
						byte[] imageBytes = BitmapUtils.compressToBytes(bitmap);
						
						activityBean.setAvatarBytes(imageBytes);
						
						Bitmap thumbBitmap = BitmapUtils.decodeBytes(imageBytes);
						thumbBitmap = BitmapUtils.scaleToSize(thumbBitmap, 60, 60);
						byte[] thumbBytes = BitmapUtils.toJpegBytes(thumbBitmap);
						
						activityBean.setThumbBytes(thumbBytes);
						
						// Avatar and thumbnail bytes are both set before message 2 is sent, so the
						// handler sees a complete pair.
						handler.sendEmptyMessage(2);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				break;
			default:
				break;
		}
	}
	
	/**
	 * The parameter shadows the field dataMap; all reads below use the parameter, and a null map
	 * is ignored.
	 */
	@Override
	public final void onResult(Map dataMap) {
		if (dataMap != null) {
			// No "requestName" means a type choice: only when "fragmentName" is
			// "ActivityNewFragmentView" is the given type stored (or "1" if absent) and the form
			// refilled.
			if (dataMap.get("requestName") == null) {
				if (dataMap.get("fragmentName") != null && ((String) dataMap.get("fragmentName")).equals("ActivityNewFragmentView")) {
					if (dataMap.get("activityType") != null) {
						this.activityBean.setActivityType((String) dataMap.get("activityType"));
					} else {
						this.activityBean.setActivityType("1");
					}
					
					fillForm();
				} else {
					// A type result addressed to another fragment name resets the type to "1"
					// without refilling the form.
					this.activityBean.setActivityType("1");
				}
			} else {
				// A "requestName" entry means a region choice: a non-empty "regionid" is stored
				// and its CityDao title shown.
				if (dataMap.get("regionid") != null && !TextUtils.isEmpty((CharSequence) dataMap.get("regionid"))) {
					try {
						this.activityBean.setRegion((String) dataMap.get("regionid"));
						regionText.setText(CityDao.findByRegionId(Integer.parseInt(this.activityBean.getRegion()), activity).getTitle());
						// Returns early on success, so the fallback below runs only when the id is
						// missing, empty, non-numeric or the lookup throws.
						return;
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				
				// Fallback: the default region 7820000 is stored while the label is set to the
				// world string.
				this.activityBean.setRegion("7820000");
				regionText.setText(activity.getString(R.string.world));
			}
		}
	}
	
	/**
	 * Exposes the owning fragment to the dialogs and listeners that hold this view.
	 */
	public final Fragment getFragment() {
		return fragment;
	}
	
	/**
	 * Must be called once after construction; it assigns every view field that fillForm, onResult
	 * and the handlers read.
	 */
	public final void initView() {
		// Inflating with this view as the root attaches the layout's children directly to this
		// LinearLayout.
		rootView = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.activity_new_fragment_layout, this);
		
		// The top bar is built in code and added into headLayout, which is sized to full width and
		// 100 in height.
		topBar = new Top_LinearLayout(activity);
		topBar.initViews();
		headLayout = (LinearLayout) rootView.findViewById(R.id.headLayout);
		AppUtils.setViewSize(activity, headLayout, LayoutParams.MATCH_PARENT, 100);
		headLayout.addView(topBar);
		backButton = topBar.getLeftImgBtn();
		titleText = topBar.getTitleText();
		titleText.setText(activity.getString(R.string.create_new_activity));
		
		logoBgLayout = (RelativeLayout) rootView.findViewById(R.id.activityLogoBgLayout);
		logoImage = (ImageView) rootView.findViewById(R.id.activityLogo);
		AppUtils.setRelativeViewSize(activity, logoImage, 141, 141);
		
		nameLayout = (RelativeLayout) rootView.findViewById(R.id.nameLayout);
		AppUtils.setViewSize(activity, nameLayout, LayoutParams.MATCH_PARENT, 102);
		nameEdit = (EditText) rootView.findViewById(R.id.etActivityName);
		AppUtils.setRelativeViewSize(activity, nameEdit, 420, LayoutParams.MATCH_PARENT);
		// The name field's focus listener is bound to this view so it can react when focus
		// changes.
		nameEdit.setOnFocusChangeListener(new CursorVisibleFocusListener(this));
		
		describeLayout = (RelativeLayout) rootView.findViewById(R.id.describeLayout);
		AppUtils.setViewSize(activity, describeLayout, LayoutParams.MATCH_PARENT, 102);
		
		typeLayout = (RelativeLayout) rootView.findViewById(R.id.typeLayout);
		AppUtils.setViewSize(activity, typeLayout, LayoutParams.MATCH_PARENT, 102);
		typeImage = (ImageView) rootView.findViewById(R.id.activityTypeImg);
		AppUtils.setViewSize(activity, typeImage, 54, 48);
		typeText = (TextView) rootView.findViewById(R.id.activityTypeValueTv);
		
		loginTypeLayout = (RelativeLayout) rootView.findViewById(R.id.loginTypeLayout);
		AppUtils.setViewSize(activity, loginTypeLayout, LayoutParams.MATCH_PARENT, 102);
		typeApplyImage = (ImageView) rootView.findViewById(R.id.typeApplyImg);
		AppUtils.setRelativeViewSize(activity, typeApplyImage, 50, 64);
		typePwdImage = (ImageView) rootView.findViewById(R.id.typePwdImg);
		AppUtils.setRelativeViewSize(activity, typePwdImage, 50, 64);
		
		timeLayout = (RelativeLayout) rootView.findViewById(R.id.activitylTimeLayout);
		AppUtils.setViewSize(activity, timeLayout, LayoutParams.MATCH_PARENT, 180);
		openTimeText = (TextView) rootView.findViewById(R.id.openTimeValue);
		closeTimeText = (TextView) rootView.findViewById(R.id.closeTimeValue);
		
		regionLayout = (RelativeLayout) rootView.findViewById(R.id.activityRegionLayout);
		AppUtils.setViewSize(activity, regionLayout, LayoutParams.MATCH_PARENT, 102);
		regionText = (TextView) rootView.findViewById(R.id.activityRegionTv);
		AppUtils.setRelativeViewSize(activity, regionText, 420, LayoutParams.MATCH_PARENT);
		
		trackLayout = (RelativeLayout) rootView.findViewById(R.id.activityTrackLayout);
		AppUtils.setViewSize(activity, trackLayout, LayoutParams.MATCH_PARENT, 102);
		
		planTrackMapLayout = (RelativeLayout) rootView.findViewById(R.id.activityPlanTrackMapLayout);
		AppUtils.setViewSize(activity, planTrackMapLayout, LayoutParams.MATCH_PARENT, 102);
		planTrackText = (TextView) rootView.findViewById(R.id.activityPlanTrackTv);
		
		trackCheckBox = (CheckBox) rootView.findViewById(R.id.activityTrackCheckBox);
		
		watchProtectLayout = (RelativeLayout) rootView.findViewById(R.id.activityWatchProtectLayout);
		AppUtils.setViewSize(activity, watchProtectLayout, LayoutParams.MATCH_PARENT, 102);
		watchProtectCheckBox = (CheckBox) rootView.findViewById(R.id.activityWatchProtectCheckBox);
		AppUtils.setRelativeViewMargins(activity, watchProtectCheckBox, 13, -1, -1, -1);
		watchProtectText = (TextView) rootView.findViewById(R.id.activityWatchProtectTv);
		AppUtils.setRelativeViewMargins(activity, watchProtectText, 25, -1, -1, -1);
		
		// The watch password row is an EditTextLinearLayout; its left image is hidden, and its
		// edit text and right button are reused as the password field and the show/hide toggle.
		watchPwdLayout = (EditTextLinearLayout) rootView.findViewById(R.id.etWatchPwd);
		AppUtils.setRelativeViewSize(activity, watchPwdLayout, 614, 84);
		watchPwdLayout.getLeftImg().setVisibility(View.GONE);
		watchPwdEdit = watchPwdLayout.getEditText();
		showPwdButton = watchPwdLayout.getRightBtn();
		watchPwdEdit.setHint(activity.getString(R.string.watch_pwd));
		// The password starts masked and the button starts as "show", matching the first branch of
		// togglePasswordVisible.
		watchPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		showPwdButton.setText(activity.getString(R.string.show));
		
		openTimeChildLayout = (RelativeLayout) rootView.findViewById(R.id.openTimeChildLayout);
		AppUtils.setRelativeViewSize(activity, openTimeChildLayout, 390, 110);
		
		// All eleven divider lines are fetched and hidden through AppUtils.hideView.
		dividerLine01 = rootView.findViewById(R.id.dividerLine01);
		AppUtils.hideView(dividerLine01);
		dividerLine02 = rootView.findViewById(R.id.dividerLine02);
		AppUtils.hideView(dividerLine02);
		dividerLine03 = rootView.findViewById(R.id.dividerLine03);
		AppUtils.hideView(dividerLine03);
		dividerLine04 = rootView.findViewById(R.id.dividerLine04);
		AppUtils.hideView(dividerLine04);
		dividerLine05 = rootView.findViewById(R.id.dividerLine05);
		AppUtils.hideView(dividerLine05);
		dividerLine06 = rootView.findViewById(R.id.dividerLine06);
		AppUtils.hideView(dividerLine06);
		dividerLine07 = rootView.findViewById(R.id.dividerLine07);
		AppUtils.hideView(dividerLine07);
		dividerLine08 = rootView.findViewById(R.id.dividerLine08);
		AppUtils.hideView(dividerLine08);
		dividerLine09 = rootView.findViewById(R.id.dividerLine09);
		AppUtils.hideView(dividerLine09);
		dividerLine10 = rootView.findViewById(R.id.dividerLine10);
		AppUtils.hideView(dividerLine10);
		dividerLine11 = rootView.findViewById(R.id.dividerLine11);
		AppUtils.hideView(dividerLine11);
		
		// Each row is wired to its own listener class bound to this view; the specific listener
		// decides which static action it calls.
		trackLayout.setOnClickListener(new ToggleCheckedClickListener(this));
		planTrackMapLayout.setOnClickListener(new RefreshClickListener(this));
		watchProtectLayout.setOnClickListener(new ToggleCheckedSecondClickListener(this));
		watchProtectCheckBox.setOnCheckedChangeListener(new CheckedChangeVisibilityListener(this));
		showPwdButton.setOnClickListener(new ExtraActionClickListener(this));
		
		planLayout = (RelativeLayout) rootView.findViewById(R.id.activityPlanLayout);
		AppUtils.setViewSize(activity, planLayout, LayoutParams.MATCH_PARENT, 102);
		
		createLayout = (RelativeLayout) rootView.findViewById(R.id.createActivityLayout);
		AppUtils.setViewSize(activity, createLayout, LayoutParams.MATCH_PARENT, 102);
		
		// Both join-type icons start hidden until fillForm shows the ones that match the join
		// type.
		typeApplyImage.setVisibility(View.GONE);
		typePwdImage.setVisibility(View.GONE);
		
		createLayout.setOnClickListener(new SecondExtraActionClickListener(this));
		describeLayout.setOnClickListener(new ThirdExtraActionClickListener(this));
		planLayout.setOnClickListener(new FourthExtraActionClickListener(this));
		regionLayout.setOnClickListener(new FifthExtraActionClickListener(this));
		timeLayout.setOnClickListener(new SixthExtraActionClickListener(this));
		loginTypeLayout.setOnClickListener(new ReloadClickListener(this));
		typeLayout.setOnClickListener(new SeventhExtraActionClickListener(this));
		logoBgLayout.setOnClickListener(new RetryClickListener(this));
		backButton.setOnClickListener(new InvokeClickListener(this));
		
		// Logged in with both channel code and name: the form is filled; logged in but missing
		// either: the input-error alert; not logged in: the login-required alert.
		if (AppUtils.isLoggedIn(activity)) {
			if (!TextUtils.isEmpty(channelCode) && !TextUtils.isEmpty(channelName)) {
				fillForm();
			} else if (dialog == null || !dialog.isShowing()) {
				DismissInvokeOnClickListener buttonListener = new DismissInvokeOnClickListener(this);
				
				dialog = DialogUtils.buildDialog(activity, activity.getString(R.string.create_new_activity), activity.getString(R.string.inputValueError),
						true, activity.getString(R.string.confirm), null, buttonListener, null).create();
				dialog.setOnCancelListener(new DismissInvokeOnCancelListener(this));
				dialog.show();
			}
		} else if (dialog == null || !dialog.isShowing()) {
			// The not-logged-in alert titled with the channel-information string uses its own
			// button and cancel listeners.
			DismissRefreshOnClickListener buttonListener = new DismissRefreshOnClickListener(this);
			
			dialog = DialogUtils.buildDialog(activity, activity.getString(R.string.queryUserChannelInformation),
					activity.getString(R.string.noLoginCannotOperation), true, activity.getString(R.string.confirm), null, buttonListener, null).create();
			dialog.setOnCancelListener(new DismissRefreshOnCancelListener(this));
			dialog.show();
		}
	}
	
	/**
	 * Clears progress, alert and keyboard before leaving, so nothing from this form stays on
	 * screen.
	 */
	public final void closeAndRefresh() {
		DialogUtils.dismissProgressDialog();
		dismissDialog();
		hideKeyboard();
		
		// Only a ChannelMain2Fragment host is reset through FragmentNavigator; otherwise only the
		// clearing above happens.
		if (fragment instanceof ChannelMain2Fragment) {
			FragmentNavigator.resetChannel(activity, fragment);
		}
	}
	
}
