/*
 * Builds and drives a profile screen for the logged-in user as a LinearLayout. initView inflates
 * the layout, sizes its rows, wires the click and pull-to-refresh listeners and fills the views
 * from the locally stored user. A pull-down clears the fields and starts a background query
 * thread; the package-private methods then take the resulting field maps or failures, write them
 * to the user store and to userInfo, save photo files under the app's files directory and redraw
 * through updateViews. The dialog field tracks one alert at a time, so repeated events do not
 * stack alerts. The constructor must run before getInstance returns this view, and initView must
 * run before any method that touches the views.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kh.webike.android.R;
import com.kh.webike.android.SitApplication;
import com.kh.webike.android.bean.CurrentUserBean;
import com.kh.webike.android.bean.GroupInfoBean;
import com.kh.webike.android.fragment.ConfigurationMainFragment;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.BitmapUtils;
import com.kh.webike.android.util.DensityUtil;
import com.kh.webike.android.util.DialogUtils;
import com.kh.webike.android.util.FileUtils;
import com.kh.webike.android.util.FragmentNavigator;

import java.io.File;
import java.util.Map;

public class UserInformationThridFragmentView extends LinearLayout implements
		ActionCallback, OnPullRefreshListener {
	
	/**
	 * Holds the most recently constructed view; it is null until a constructor runs and each new
	 * construction replaces it.
	 */
	private static UserInformationThridFragmentView instance = null;
	Activity activity = null;
	/**
	 * The one tracked alert; the show methods skip building a new one while it is showing, and
	 * dismissDialog clears it.
	 */
	AlertDialog dialog = null;
	Fragment fragment = null;
	SitApplication app = null;
	String sessionId = null;
	String userId = null;
	/**
	 * The user shown on screen; updateViews does nothing while this is null, and saveUserInfo
	 * creates it when absent.
	 */
	CurrentUserBean userInfo = null;
	SharedPreferences preferences = null;
	private View rootView = null;
	private LinearLayout headLayout = null;
	private Top_LinearLayout topLayout = null;
	private ImageButton headButton = null;
	private TextView titleText = null;
	private ImageView thirdImage = null;
	private ImageView userImage = null;
	private LinearLayout leaderLayout = null;
	private TextView imageText = null;
	private TextView nickNameText = null;
	private RelativeLayout nickNameLayout = null;
	private TextView userGroupText = null;
	private RelativeLayout userGroupLayout = null;
	private Button quitButton = null;
	PullToRefreshView refreshView = null;
	private View dividerLine01 = null;
	private View dividerLine02 = null;
	private View dividerLine03 = null;
	private View dividerLine04 = null;
	private View dividerLine05 = null;
	Map extras = null;
	
	/**
	 * Built during field initialisation with this view, so it already exists when the constructor
	 * body runs.
	 */
	UserInfoThirdHandler handler = new UserInfoThirdHandler(this);

	public UserInformationThridFragmentView(Activity activity, Fragment fragment) {
		super(activity);
		this.activity = activity;
		this.fragment = fragment;
		app = (SitApplication) this.activity.getApplication();
		preferences = this.activity.getSharedPreferences("WEBIKE",
				Context.MODE_PRIVATE);
		instance = this;
	}
	
	public static UserInformationThridFragmentView getInstance() {
		return instance;
	}

	public final Activity getActivity() {
		return activity;
	}
	
	@Override
	public final void onPullRefresh(PullToRefreshView pullView) {
		// Request type "0" is the general info query; if it fails, showUserInfoError shows the
		// info-error message for it. The panel runnable is posted to run on the UI thread 400 ms
		// later.
		loadUser("0");
		refreshView.postDelayed(new ThridFragmentShowPanelRunnable(this), 400L);
	}

	public final Fragment getFragment() {
		return fragment;
	}

	/**
	 * Assigns every view field, so it must run once after construction and before loadUser,
	 * updateViews or the refresh callbacks, which all dereference those fields.
	 */
	public final void initView() {
		rootView = ((LayoutInflater) this.activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.user_information_thrid_fragment_layout, this);
		this.topLayout = new Top_LinearLayout(activity);
		this.topLayout.setTopMode(0);
		this.topLayout.initViews();
		headLayout = (LinearLayout) rootView.findViewById(R.id.headLayout);
		AppUtils.setViewSize(activity, headLayout, LayoutParams.MATCH_PARENT,
				100);
		headLayout.addView(topLayout);
		headButton = topLayout.getLeftImgBtn();
		titleText = topLayout.getTitleText();
		titleText.setText(activity.getString(R.string.userInformation));
		thirdImage = (ImageView) rootView.findViewById(R.id.thirdImg);
		AppUtils.setRelativeViewSize(activity, thirdImage, 436, 82);
		userImage = (ImageView) rootView.findViewById(R.id.userImg);
		AppUtils.setRelativeViewSize(activity, userImage, 170, 170);
		leaderLayout = (LinearLayout) rootView
				.findViewById(R.id.isLeaderLayout);
		AppUtils.setRelativeViewMargins(activity, leaderLayout, 28, -1, -1, -1);
		imageText = (TextView) rootView.findViewById(R.id.imgTv);
		nickNameLayout = (RelativeLayout) rootView
				.findViewById(R.id.nickNameLayout);
		AppUtils.setViewSize(activity, nickNameLayout,
				LayoutParams.MATCH_PARENT, 100);
		nickNameText = (TextView) rootView.findViewById(R.id.etNickName);
		userGroupLayout = (RelativeLayout) rootView
				.findViewById(R.id.userGroupLayout);
		AppUtils.setViewSize(activity, userGroupLayout,
				LayoutParams.MATCH_PARENT, 100);
		userGroupText = (TextView) rootView.findViewById(R.id.etUserGroup);
		quitButton = (Button) rootView.findViewById(R.id.quitBtn);
		AppUtils.setViewSize(activity, quitButton, LayoutParams.MATCH_PARENT,
				100);
		refreshView = (PullToRefreshView) rootView.findViewById(R.id.userInformationPullView);
		// This view serves as both the header and footer listener; the two setters below turn
		// pull-down on and pull-up off.
		refreshView.setOnFooterRefreshListener(this);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setPullDownEnabled(true);
		refreshView.setPullUpEnabled(false);
		
		// All five dividers are looked up only to be hidden at once.
		this.dividerLine01 = rootView.findViewById(R.id.dividerLine01);
		AppUtils.hideView(dividerLine01);
		this.dividerLine02 = rootView.findViewById(R.id.dividerLine02);
		AppUtils.hideView(dividerLine02);
		this.dividerLine03 = rootView.findViewById(R.id.dividerLine03);
		AppUtils.hideView(dividerLine03);
		this.dividerLine04 = rootView.findViewById(R.id.dividerLine04);
		AppUtils.hideView(dividerLine04);
		this.dividerLine05 = rootView.findViewById(R.id.dividerLine05);
		AppUtils.hideView(dividerLine05);


		userGroupLayout
				.setOnClickListener(new ThridFragmentRefreshClickListener(this));
		quitButton.setOnClickListener(new ThridFragmentSaveClickListener(
				this));
		headButton.setOnClickListener(new ThridFragmentCallClickListener(this));
		// Without a login, userInfo stays null, so updateViews leaves the fields as the layout
		// defines them.
		if (AppUtils.isLoggedIn(activity)) {
			sessionId = AppUtils.getUserToken(activity);
			userId = AppUtils.getUserId(activity);
			// Reads the user from the local store, not the network; a pull-down refresh is what
			// fetches fresh data.
			userInfo = app.getRouteManager().getLatestUserByUserId(userId);
			updateViews();
		}
	}

	/**
	 * With a login, any progress dialog and the tracked alert are closed and, inside a
	 * ConfigurationMainFragment, the configuration screen is reset; without one, every activity is
	 * finished.
	 */
	public final void onResumeView() {
		if (AppUtils.isLoggedIn(activity)) {
			DialogUtils.dismissProgressDialog();
			dismissDialog();
			if (fragment instanceof ConfigurationMainFragment)
				FragmentNavigator.resetConfiguration(activity, fragment);
		} else {
			AppUtils.finishAllActivities(activity);
		}
	}

	@Override
	public final void onUpdate() {
		// ActionCallback entry point; posts the hide-panel runnable with the same 400 ms delay
		// that onPullRefresh uses for the show-panel runnable.
		refreshView.postDelayed(new ThridFragmentHidePanelRunnable(this), 400L);
	}
	
	/**
	 * Resets the text fields and swaps in the placeholder image, padded 10 px and scaled
	 * centre-inside, before the worker starts, so old data is not shown while the query runs.
	 * requestType goes unchanged to the query runnable.
	 */
	private void loadUser(String requestType) {
		nickNameText.setText("");
		userGroupText.setText("");
		userImage.setPadding(10, 10, 10, 10);
		userImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		userImage.setImageResource(R.drawable.user_information_img);
		// Each call starts its own thread with no queueing, so saveUserInfo's two calls run two
		// queries side by side.
		new Thread(new ThridFragmentQueryUserRunnable(this, requestType)).start();
	}

	/**
	 * Redraws from userInfo: large photo, third-party label, nickname, group name and leader
	 * badge. While userInfo is null nothing changes, so fields cleared by loadUser stay empty.
	 */
	final void updateViews() {
		if (userInfo != null) {
			// This is the path saveUserPhoto writes for request "1"; for userId "42" it is
			// <filesDir>/user/42_b.dat. The userId field, not userInfo's id, picks the file.
			String path = activity.getFilesDir().getAbsolutePath() + File.separator
					+ "user" + File.separator + userId + "_b.dat";
			File fImage = new File(path);
			// 判断图片是否存在
			if (fImage.exists()) {
				Bitmap bm;
				try {
					// Decodes, scales to 170 device-scaled units square, then rounds the corners
					// with radius 10; any failure is logged and leaves the current image in place.
					bm = BitmapUtils.decodeScaledFile(activity, fImage);
					bm = BitmapUtils.scaleToSize(bm, DensityUtil.scaleToDevice(activity, 170),
							DensityUtil.scaleToDevice(activity, 170));
					bm = BitmapUtils.toRoundedCorners(bm, 10.0F);
					userImage.setImageBitmap(bm);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// User type "33" shows the label and any other type clears it; getUserType must be
			// non-null here.
			if(userInfo.getUserType().equals("33")){
				//第三方处理
				imageText.setText(activity.getString(R.string.third_user_txt));
			}else{
				imageText.setText("");
			}
			nickNameText.setText(userInfo.getNickname());
			// loginMode is treated as a group id, with empty or "0" meaning no group. For example
			// "12" is parsed to 12 and looked up, and a group that is not found clears the text
			// just as no group does.
			if (!TextUtils.isEmpty(userInfo.getLoginMode())
					&& !userInfo.getLoginMode().equals("0")) {
				GroupInfoBean groupInfo = app.getShareManager().findById(
						Integer.parseInt(userInfo.getLoginMode()));
				if(groupInfo != null){
					userGroupText.setText(groupInfo.getName());
				}else{
					userGroupText.setText("");
				}
			}else{
				userGroupText.setText("");
			}

			// an empty leader flag hides the leader badge too; unknown values leave it unchanged
			if (!TextUtils.isEmpty(userInfo.getIsAdmin())) {
				if (userInfo.getIsAdmin().equals("1")) {
					leaderLayout.setVisibility(View.VISIBLE);
				} else if (userInfo.getIsAdmin().equals("0")) {
					leaderLayout.setVisibility(View.GONE);
				}
			} else {
				leaderLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * The field is cleared only when the dialog was showing; a dialog closed some other way stays
	 * referenced until the next show method replaces it.
	 */
	final void dismissDialog() {
		if (dialog != null && dialog.isShowing()) {
			dialog.dismiss();
			dialog = null;
		}
	}

	/**
	 * Runs after a failed query. It first tries the local store with userId and sessionId, and
	 * asks the user to retry or cancel only if that also returns nothing and no alert is up. Retry
	 * carries the same requestType back; "0" and "13" share the info message, "1" gets the photo
	 * message, and other types get a title with no message. updateViews runs in every case.
	 */
	void showUserInfoError(String requestType) {
		userInfo = app.getRouteManager().getUserBySession(userId, sessionId);
		if (userInfo == null && (dialog == null || !dialog.isShowing())) {
			AlertDialog.Builder builder = new AlertDialog.Builder(activity);
			builder.setTitle(activity.getString(R.string.userInformation));
			if (requestType.equals("0")) {
				builder.setMessage(activity.getString(R.string.alert_obtain_user_info_error));
			} else if (requestType.equals("1")) {
				builder.setMessage(activity.getString(R.string.alert_obtain_user_img_error));
			} else if (requestType.equals("13")) {
				builder.setMessage(activity.getString(R.string.alert_obtain_user_info_error));
			}
			builder.setPositiveButton(activity.getString(R.string.retry),
					new UserInfoThirdPhotoChoiceListener(this, requestType));
			builder.setNegativeButton(activity.getString(R.string.cancel),
					new ThridFragmentDismissListener(this));
			dialog = builder.create();
			dialog.show();
		}
		updateViews();
	}

	/** Stores the received user data in the database and in the current user, then reloads the photos. */
	void saveUserInfo(Map map) {
		CurrentUserBean user = null;
		// Branches on whether the store already holds this userid: an existing row is patched
		// field by field, otherwise a new row is built. Each key is applied only if it is present
		// and non-empty as text, so missing keys keep the stored value.
		if (app.getRouteManager().countByUserId(String.valueOf(map.get("userid"))) > 0) {
			if (map.get("userid") != null && !TextUtils.isEmpty(String.valueOf(map.get("userid")))) {
				user = app.getRouteManager().getLatestUserByUserId(String.valueOf(map.get("userid")));
			}
			if (map.get("email") != null && !TextUtils.isEmpty(String.valueOf(map.get("email")))) {
				user.setEmail(String.valueOf(map.get("email")));
			}
			if (map.get("name") != null && !TextUtils.isEmpty(String.valueOf(map.get("name")))) {
				// One name fills the username, nickname and signature alike.
				user.setUserName(String.valueOf(map.get("name")));
				user.setNickname(String.valueOf(map.get("name")));
				user.setSignature(String.valueOf(map.get("name")));
			}
			if (map.get("sessionid") != null && !TextUtils.isEmpty(String.valueOf(map.get("sessionid")))) {
				user.setSessionId(String.valueOf(map.get("sessionid")));
			}
			if (map.get("usertype") != null && !TextUtils.isEmpty(String.valueOf(map.get("usertype")))) {
				user.setUserType(String.valueOf(map.get("usertype")));
			}
			if (map.get("gender") != null && !TextUtils.isEmpty(String.valueOf(map.get("gender")))) {
				// gender and allowsearch are parsed as integers; "1", for example, becomes 1.
				user.setSex(Integer.parseInt(String.valueOf(map.get("gender"))));
			}
			if (map.get("allowsearch") != null && !TextUtils.isEmpty(String.valueOf(map.get("allowsearch")))) {
				user.setIsPublic(Integer.parseInt(String.valueOf(map.get("allowsearch"))));
			}
			if (map.get("edittime") != null && !TextUtils.isEmpty(String.valueOf(map.get("edittime")))) {
				user.setEditTime(String.valueOf(map.get("edittime")));
			}
			if (map.get("thirdpartyid") != null && !TextUtils.isEmpty(String.valueOf(map.get("thirdpartyid")))) {
				user.setThirdPartyId(String.valueOf(map.get("thirdpartyid")));
			}
			if (map.get("signinidtype") != null && !TextUtils.isEmpty(String.valueOf(map.get("signinidtype")))) {
				user.setSignInIdType(String.valueOf(map.get("signinidtype")));
			}
			if (map.get("certifiedleader") != null && !TextUtils.isEmpty(String.valueOf(map.get("certifiedleader")))) {
				user.setIsAdmin(String.valueOf(map.get("certifiedleader")));
			}
			// Marked as logged in whatever the map holds.
			user.setIsLogin(1);
			if (map.get("extradata1") != null && !TextUtils.isEmpty(String.valueOf(map.get("extradata1")))) {
				// extradata1 becomes loginMode, which updateViews reads as a group id; extradata2
				// becomes the token.
				user.setLoginMode(String.valueOf(map.get("extradata1")));
			}
			if (map.get("extradata2") != null && !TextUtils.isEmpty(String.valueOf(map.get("extradata2")))) {
				user.setToken(String.valueOf(map.get("extradata2")));
			}
			app.getRouteManager().updateUser(user);
		} else {
			// The new row uses the same mapping as above plus userid, which the existing-row
			// branch leaves as stored.
			CurrentUserBean newUser = new CurrentUserBean();
			if (map.get("email") != null && !TextUtils.isEmpty(String.valueOf(map.get("email")))) {
				newUser.setEmail(String.valueOf(map.get("email")));
			}
			if (map.get("name") != null && !TextUtils.isEmpty(String.valueOf(map.get("name")))) {
				newUser.setUserName(String.valueOf(map.get("name")));
				newUser.setNickname(String.valueOf(map.get("name")));
				newUser.setSignature(String.valueOf(map.get("name")));
			}
			if (map.get("userid") != null && !TextUtils.isEmpty(String.valueOf(map.get("userid")))) {
				newUser.setUserId(String.valueOf(map.get("userid")));
			}
			if (map.get("sessionid") != null && !TextUtils.isEmpty(String.valueOf(map.get("sessionid")))) {
				newUser.setSessionId(String.valueOf(map.get("sessionid")));
			}
			if (map.get("usertype") != null && !TextUtils.isEmpty(String.valueOf(map.get("usertype")))) {
				newUser.setUserType(String.valueOf(map.get("usertype")));
			}
			if (map.get("gender") != null && !TextUtils.isEmpty(String.valueOf(map.get("gender")))) {
				newUser.setSex(Integer.parseInt(String.valueOf(map.get("gender"))));
			}
			if (map.get("allowsearch") != null && !TextUtils.isEmpty(String.valueOf(map.get("allowsearch")))) {
				newUser.setIsPublic(Integer.parseInt(String.valueOf(map.get("allowsearch"))));
			}
			if (map.get("edittime") != null && !TextUtils.isEmpty(String.valueOf(map.get("edittime")))) {
				newUser.setEditTime(String.valueOf(map.get("edittime")));
			}
			if (map.get("thirdpartyid") != null && !TextUtils.isEmpty(String.valueOf(map.get("thirdpartyid")))) {
				newUser.setThirdPartyId(String.valueOf(map.get("thirdpartyid")));
			}
			if (map.get("signinidtype") != null && !TextUtils.isEmpty(String.valueOf(map.get("signinidtype")))) {
				newUser.setSignInIdType(String.valueOf(map.get("signinidtype")));
			}
			if (map.get("certifiedleader") != null && !TextUtils.isEmpty(String.valueOf(map.get("certifiedleader")))) {
				newUser.setIsAdmin(String.valueOf(map.get("certifiedleader")));
			}
			newUser.setIsLogin(1);
			if (map.get("extradata1") != null && !TextUtils.isEmpty(String.valueOf(map.get("extradata1")))) {
				newUser.setLoginMode(String.valueOf(map.get("extradata1")));
			}
			if (map.get("extradata2") != null && !TextUtils.isEmpty(String.valueOf(map.get("extradata2")))) {
				newUser.setToken(String.valueOf(map.get("extradata2")));
			}
			app.getRouteManager().insertUser(newUser);
			app.getRouteManager().getLatestUserByUserId(String.valueOf(map.get("userid")));
		}
		// The on-screen copy is patched separately and does not take the nickname, loginMode or
		// token, so updateViews keeps showing its earlier nickname and group until userInfo is
		// replaced.
		if (userInfo == null) {
			userInfo = new CurrentUserBean();
		}
		if (map.get("userid") != null && !TextUtils.isEmpty(String.valueOf(map.get("userid")))) {
			userInfo.setUserId(String.valueOf(map.get("userid")));
		}
		if (map.get("usertype") != null && !TextUtils.isEmpty(String.valueOf(map.get("usertype")))) {
			userInfo.setUserType(String.valueOf(map.get("usertype")));
		}
		if (map.get("sessionid") != null && !TextUtils.isEmpty(String.valueOf(map.get("sessionid")))) {
			userInfo.setSessionId(String.valueOf(map.get("sessionid")));
		}
		if (map.get("edittime") != null && !TextUtils.isEmpty(String.valueOf(map.get("edittime")))) {
			userInfo.setEditTime(String.valueOf(map.get("edittime")));
		}
		if (map.get("thirdpartyid") != null && !TextUtils.isEmpty(String.valueOf(map.get("thirdpartyid")))) {
			userInfo.setThirdPartyId(String.valueOf(map.get("thirdpartyid")));
		}
		if (map.get("signinidtype") != null && !TextUtils.isEmpty(String.valueOf(map.get("signinidtype")))) {
			userInfo.setSignInIdType(String.valueOf(map.get("signinidtype")));
		}
		if (map.get("email") != null && !TextUtils.isEmpty(String.valueOf(map.get("email")))) {
			userInfo.setEmail(String.valueOf(map.get("email")));
		}
		if (map.get("name") != null && !TextUtils.isEmpty(String.valueOf(map.get("name")))) {
			userInfo.setUserName(String.valueOf(map.get("name")));
		}
		if (map.get("gender") != null && !TextUtils.isEmpty(String.valueOf(map.get("gender")))) {
			userInfo.setSex(Integer.valueOf(String.valueOf(map.get("gender"))).intValue());
		}
		if (map.get("allowsearch") != null && !TextUtils.isEmpty(String.valueOf(map.get("allowsearch")))) {
			userInfo.setIsPublic(Integer.valueOf(String.valueOf(map.get("allowsearch"))).intValue());
		}
		if (map.get("certifiedleader") != null && !TextUtils.isEmpty(String.valueOf(map.get("certifiedleader")))) {
			userInfo.setIsAdmin(String.valueOf(map.get("certifiedleader")));
		}
		// Requests the large ("1") and normal ("3") photos, whose replies saveUserPhoto stores.
		// Each loadUser clears the text fields, so the updateViews right after refills them from
		// userInfo.
		loadUser("1");
		loadUser("3");
		updateViews();
	}

	/**
	 * Shows the quit-record message under the given title unless the tracked alert is already
	 * showing.
	 */
	void showQuitRecordDialog(String title) {
		if (dialog == null || !dialog.isShowing()) {
			dialog = DialogUtils.buildDialog(activity, title,
					activity.getString(R.string.alert_quit_record), true,
					activity.getString(R.string.confirm), null, null, null).create();
			dialog.show();
		}
	}

	/** Saves a received photo ("1" large, "3" normal) for the user and shows it. */
	void saveUserPhoto(Map map) {
		// Nothing happens unless the store already has this userid, so a photo that arrives before
		// its user row is dropped.
		if (app.getRouteManager().countByUserId(String.valueOf(map.get("userid"))) > 0) {
			CurrentUserBean user = app.getRouteManager().getLatestUserByUserId(String.valueOf(map.get("userid")));
			// requestPhoto picks the target: "1" fills the photo and <id>_b.dat, which updateViews
			// reads back, and "3" fills the small photo and <id>.dat. Any other value only saves
			// the user again.
			if (map.get("requestPhoto").equals("1")) {
				user.setPhoto((byte[]) map.get("requestContent"));
				try {
					File dir = new File(activity.getFilesDir().getAbsolutePath()
							+ File.separator + "user");
					if (!dir.exists()) {
						// Creates the user directory on first use so the file written below has a
						// parent.
						dir.mkdirs();
					}
					FileUtils.saveBitmap(new File(activity.getFilesDir().getAbsolutePath()
							+ File.separator + "user" + File.separator
							+ user.getUserId() + "_b.dat"),
							BitmapUtils.decodeScaledBytes(activity, (byte[]) map.get("requestContent")), "jpg");
					// Only the large photo triggers refreshUserInfo on the hosting fragment.
					if (fragment instanceof ConfigurationMainFragment) {
						((ConfigurationMainFragment) fragment).refreshUserInfo();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			if (map.get("requestPhoto").equals("3")) {
				user.setSmallPhoto((byte[]) map.get("requestContent"));
				try {
					FileUtils.saveBitmap(new File(activity.getFilesDir().getAbsolutePath()
							+ File.separator + "user" + File.separator
							+ user.getUserId() + ".dat"),
							BitmapUtils.decodeScaledBytes(activity, (byte[]) map.get("requestContent")), "jpg");
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			// The row is saved and becomes the on-screen user even when decoding or writing the
			// file failed.
			app.getRouteManager().updateUser(user);
			userInfo = user;
			updateViews();
		}
	}

	/**
	 * Package-level entry to loadUser, which is private.
	 */
	void reloadUser(String requestType) {
		loadUser(requestType);
	}

	/**
	 * After this, updateViews leaves the screen as it is until userInfo is set again.
	 */
	void clearUserInfo() {
		userInfo = null;
	}

	/**
	 * Cancelling the alert, for example with Back, goes to its own listener, separate from the
	 * confirm listener.
	 */
	void showLoggedOutDialog() {
		if (dialog == null || !dialog.isShowing()) {
			UserInfoThirdCloseClickListener listener = new UserInfoThirdCloseClickListener(this);
			dialog = DialogUtils.buildDialog(activity,
					activity.getString(R.string.haveLoggedOut), null, true,
					activity.getString(R.string.confirm), null, listener, null).create();
			dialog.setOnCancelListener(new UserInfoThirdCancelListener(this));
			dialog.show();
		}
	}

	/**
	 * Both dialogs are closed first so neither is left over the next screen.
	 */
	void onLogoutFinished() {
		DialogUtils.dismissProgressDialog();
		dismissDialog();
		if (fragment instanceof ConfigurationMainFragment) {
			// The club information list is shown only when this view is hosted in a
			// ConfigurationMainFragment.
			FragmentNavigator.showThirdClubLogin(activity, fragment, this);
		}
	}

	/**
	 * A list dialog that is not stored in the dialog field, so it neither blocks nor is blocked by
	 * the tracked alerts. The listener gets index 0 for quit app and 1 for log out.
	 */
	void showQuitChoiceDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setItems(new String[] { activity.getString(R.string.quitApp),
				activity.getString(R.string.LoggedOut) },
				new ThridFragmentQuitChoiceClickListener(this));
		builder.create().show();
	}

	/**
	 * Skipped while the tracked alert is showing, as in the other show methods; confirming goes to
	 * the update listener.
	 */
	void showQuitAppDialog() {
		if (dialog == null || !dialog.isShowing()) {
			UserInfoThirdUpdateClickListener listener = new UserInfoThirdUpdateClickListener(this);
			dialog = DialogUtils.buildDialog(activity,
					activity.getString(R.string.quitApp),
					activity.getString(R.string.alert_accord_quit_app), true,
					activity.getString(R.string.confirm),
					activity.getString(R.string.cancel), listener, null).create();
			dialog.show();
		}
	}

	/**
	 * Asks before logging out; the retry listener receives the confirm and cancel answers.
	 */
	void showLogoutDialog() {
		if (dialog == null || !dialog.isShowing()) {
			UserInfoThirdRetryClickListener listener = new UserInfoThirdRetryClickListener(this);
			dialog = DialogUtils.buildDialog(activity, null,
					activity.getString(R.string.alert_logout_user), true,
					activity.getString(R.string.confirm),
					activity.getString(R.string.cancel), listener, null).create();
			dialog.show();
		}
	}

	void logout() {
		// The progress dialog shown here is dismissed by the handler when the reply arrives.
		DialogUtils.showProgressDialog(activity, true);
		// The status check runs on its own thread so the UI thread is not blocked while it waits.
		new Thread(new ThridFragmentLogoutStatusRunnable(this)).start();
	}

}
