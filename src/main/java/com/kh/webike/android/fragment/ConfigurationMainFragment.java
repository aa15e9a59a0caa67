/*
 * Hosts the "more" tab: a fixed header, a user summary row, four menu rows, and a middle area that
 * is swapped for sub-views such as login, user information, settings and motion records. The
 * fragmentType field records which sub-view is showing and drives the back press in
 * handleBackPress, result forwarding in onActivityResult and the state checks in onResume.
 * onCreate must run before onCreateView, because view setup uses the activity and app fields it
 * stores. A static instance is set in onCreate and cleared in onDestroyView, and refreshUserInfo
 * rebuilds the user row from the stored login data.
 */
package com.kh.webike.android.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.kh.webike.android.BaseFragment;
import com.kh.webike.android.R;
import com.kh.webike.android.SitApplication;
import com.kh.webike.android.activity.MainFragmentActivity;
import com.kh.webike.android.activity.OfflineMapActivity;
import com.kh.webike.android.bean.CurrentUserBean;
import com.kh.webike.android.util.AnimationHelper;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.BitmapUtils;
import com.kh.webike.android.util.DensityUtil;
import com.kh.webike.android.util.FragmentNavigator;
import com.kh.webike.android.util.ToastUtil;
import com.kh.webike.android.view.AboutFragmentView;
import com.kh.webike.android.view.AgreementFragmentView;
import com.kh.webike.android.view.ChannelConfiguratioinFragmentView;
import com.kh.webike.android.view.ShareDialog;
import com.kh.webike.android.view.ConfigurationMainFragmentView;
import com.kh.webike.android.view.MotionRecordsMainFragmentView;
import com.kh.webike.android.view.OnLineHelpFragmentView;
import com.kh.webike.android.view.PositionManagerConfigurationFragmentView;
import com.kh.webike.android.view.Top_LinearLayout;
import com.kh.webike.android.view.UserInformationFragmentView;
import com.kh.webike.android.view.UserInformationThridFragmentView;
import com.kh.webike.android.view.UserLoginFragmentView;
import com.kh.webike.android.view.UserLoginThirdClubFragmentView;
import com.kh.webike.android.view.UserLoginThirdFragmentView;
import com.kh.webike.android.view.UserModifyPasswordFragmentView;
import com.kh.webike.android.view.UserRegisterFragmentView;
import com.kh.webike.android.view.UserResetPasswordFragmentView;

import java.io.File;
import java.util.Map;

public class ConfigurationMainFragment extends BaseFragment {

	/* Fragment Type
	 * 0 : Main
	 * 1 : User information
	 * 111 : Third-party user information
	 * 2 : Modify password
	 * 3 : Login
	 * 4 : Register
	 * 5 : Reset password
	 * 10 : Configuration Main
	 * 11 : Position Manager Configuration
	 * 12 : Channel configuration
	 * 13 : Online help
	 * 14 : About
	 * 15 : Agreement
	 * 30 : Login (handled by UserLoginFragmentView)
	 * 31 : UserLoginThirdFragmentView
	 * 32 : UserLoginThirdClubFragmentView
	 * 40 : Motion records
	 * */

	FragmentActivity activity = null;
	/**
	 * Application object cast from the host activity in onCreate; refreshUserInfo and openUserPage
	 * use its route manager, and onDestroyView closes its managers.
	 */
	private SitApplication app = null;

	private String userId = null;
	/**
	 * Inflated layout root, kept so onCreateView can look up every child view from it before
	 * returning it.
	 */
	private View rootView = null;

	private LinearLayout headLayout = null;
	private Top_LinearLayout headView = null;
	private TextView headTitleTv = null;

	private RelativeLayout newUserLayout = null;
	private ImageView userImg = null;
	private LinearLayout refreshImgLayout = null;
	private LinearLayout newUsernameAndIsLeaderLayout = null;	
	private TextView usernameTv = null;
	private LinearLayout isLeaderLayout = null;
	private RelativeLayout newSetLayout = null;
	private ImageView newSetImg = null;
	private TextView newSetTv = null;
	private TextView loginStatusTv = null;
	
	private RelativeLayout motionRecordsLayout = null;
	private ImageView motionRecordsImg = null;
	private TextView motionRecordsTv = null;
	
	private RelativeLayout recommendedLayout = null;
	private ImageView recommendedImg = null;
	private TextView recommendedTv = null;
	private View recommendedLineView = null;
	
	private RelativeLayout mapDownloadLayout = null;
	private ImageView mapDownloadImg = null;
	private TextView mapDownloadTv = null;
	
	private View dividerLine01 = null;
	private View dividerLine02 = null;
	private View dividerLine03 = null;
	private View dividerLine04 = null;
	private View dividerLine05 = null;
	
	//user information
	
	private String loginAccount = null;
	/**
	 * Set to this fragment in onCreate and reset to null in onDestroyView, so getInstance returns
	 * null before creation and after the view is torn down.
	 */
	private static ConfigurationMainFragment instance = null;

	/**
	 * Starts at 0, the main menu state. handleBackPress, onActivityResult and onResume each branch
	 * on it, and only 0 shows the tab bar or allows the double-press exit. A value with no
	 * matching branch does nothing on back press, but sends onResume to the boot screen.
	 */
	private int fragmentType = 0;

	/**
	 * The menu area that is hidden while a sub-view is open; showMotionRecordsView and
	 * openUserPage set it to GONE before showing their content.
	 */
	private LinearLayout middleLayoutX = null;
	private ScrollView middleScrollView = null;
	/**
	 * middleLayout1 and middleLayout2 are the two sub-view containers that
	 * AnimationHelper.switchViews moves between; both start GONE in onCreateView.
	 */
	private LinearLayout middleLayout1 = null;
	private LinearLayout middleLayout2 = null;
	
	Map extraMap = null;
	
	ConfigurationMainHandler callback = new ConfigurationMainHandler(this);
	
	/**
	 * Time of the last back press on the main menu, in milliseconds; 0 until the first press, so
	 * that first press always shows the toast.
	 */
	private long lastBackPressTime = 0;
	
	/**
	 * @return the instance
	 */
	public static ConfigurationMainFragment getInstance() {
		return instance;
	}

	// Opens the offline map screen
	static void access$2000(ConfigurationMainFragment fragment) {
		FragmentNavigator.launchActivity(fragment.activity, OfflineMapActivity.class, null);
	}

	// Shows a centered dialog with a fixed scaled width
	static void access$2100(ConfigurationMainFragment fragment) {
		Dialog dialog = new ShareDialog(fragment.activity, false, false, null);
		dialog.show();
		Window window = dialog.getWindow();
		WindowManager.LayoutParams attributes = window.getAttributes();
		window.setGravity(Gravity.CENTER);
		// The dialog window is only resized after show(); the width of 680 is converted with
		// DensityUtil.scaleToDevice for the current device.
		attributes.width = DensityUtil.scaleToDevice(fragment.activity, 680);
		window.setAttributes(attributes);
	}

	/**
	 * Opens the configuration sub-view through FragmentNavigator, with this fragment as its host.
	 */
	static void access$2300(ConfigurationMainFragment fragment) {
		FragmentNavigator.showConfiguration(fragment.activity, fragment);
	}
	
	/**
	 * Replaces the menu with the motion records view: hides the tab bar and middleLayoutX, builds
	 * and initialises a new MotionRecordsMainFragmentView, sets type 40, and puts it as the only
	 * child of middleLayout2 before animating from middleLayout1 to middleLayout2. It does nothing
	 * unless the host is a MainFragmentActivity.
	 */
	final void showMotionRecordsView() {
        AppUtils.hideTabBar(activity);
        AnimationHelper animHelper = AnimationHelper.getInstance();
        if (activity instanceof MainFragmentActivity) {
            if (this instanceof ConfigurationMainFragment) {
            	ConfigurationMainFragment configFragment = (ConfigurationMainFragment)this;
            	configFragment.middleLayoutX.setVisibility(View.GONE);
                MotionRecordsMainFragmentView rView = new MotionRecordsMainFragmentView(activity, this);
                rView.initViews();
                // Type 40 is set before the view is shown, so a back press or resume from here
                // reaches the motion records branches.
                configFragment.fragmentType = 40;
                // Clearing middleLayout2 first keeps an older sub-view from stacking under the new
                // one.
                configFragment.middleLayout2.removeAllViews();
                configFragment.middleLayout2.addView(rView);
                animHelper.switchViews(configFragment.middleLayout2, configFragment.middleLayout1, false);
            }
        }
    }
	
	/**
	 * Syncs the user row with the stored login state. When logged in with a non-empty email it
	 * shows the email, the leader badge and the avatar. Otherwise it shows the not-logged-in text
	 * and the default image. loginAccount is updated here, and openUserPage later reads it to
	 * choose its target.
	 */
	public final void refreshUserInfo() {
		if (AppUtils.isLoggedIn(activity)) {
			loginAccount = AppUtils.getUserEmail(activity);
			if (!TextUtils.isEmpty(loginAccount)) {
				// This local userId is used for both the user lookup and the avatar file name
				// below.
				String userId = AppUtils.getUserId(activity);
				usernameTv.setText(loginAccount);
				if (!TextUtils.isEmpty(userId)) {
					CurrentUserBean user = app.getRouteManager().getLatestUserByUserId(AppUtils.getUserId(activity));
					if (user != null) {
						// The leader badge is shown only for isAdmin "1"; empty, "0" or no stored
						// user hide it. Any other value leaves the current visibility unchanged.
						if (TextUtils.isEmpty(user.getIsAdmin())) {
							isLeaderLayout.setVisibility(View.GONE);
						} else {
							if (user.getIsAdmin().equals("1")) {
								isLeaderLayout.setVisibility(View.VISIBLE);
							} else if(user.getIsAdmin().equals("0")){
								isLeaderLayout.setVisibility(View.GONE);
							}
						}
					} else {
						isLeaderLayout.setVisibility(View.GONE);
					}
					
				}
				loginStatusTv.setText(activity.getString(R.string.isLogin));
				
				// The avatar is read from <filesDir>/user/<userId>_b.dat; for userId 42 that is
				// <filesDir>/user/42_b.dat.
				StringBuilder imgPath = new StringBuilder();
				imgPath.append(activity.getFilesDir().getAbsolutePath());
				imgPath.append(File.separator);
				imgPath.append("user");
				imgPath.append(File.separator);
				imgPath.append(userId);
				imgPath.append("_b.dat");
				File img = new File(imgPath.toString());
				if (img.exists()) {
					try {
						Bitmap bm = BitmapUtils.decodeScaledFile(activity, img);
						// The cached image is scaled to a square of 158 device-scaled units and
						// rounded with radius 10, to match the userImg size set in onCreateView.
						bm = BitmapUtils.scaleToSize(bm, DensityUtil.scaleToDevice(activity, 158), DensityUtil.scaleToDevice(activity, 158));
						bm = BitmapUtils.toRoundedCorners(bm, 10f);
						userImg.setImageBitmap(bm);
					} catch(Exception ex) {
						ex.printStackTrace();
					}
				} else {	
					// With no cached file, the image is fetched on a separate thread so the UI
					// thread is not blocked; the runnable receives this fragment and "1".
					Thread ct = new Thread(new UserImageDownloadRunnable(this, "1"));
					ct.start();
				}
			} else {
				// Logged in but with an empty email is shown as not logged in, but loginAccount
				// keeps the empty value instead of being set to null.
				usernameTv.setText("");
				isLeaderLayout.setVisibility(View.GONE);
				loginStatusTv.setText(activity.getString(R.string.notLoggedIn));
				userImg.setImageResource(R.drawable.user_information_img);
			}
		} else {
			loginAccount = null;
			usernameTv.setText("");
			isLeaderLayout.setVisibility(View.GONE);
			loginStatusTv.setText(activity.getString(R.string.notLoggedIn));
			userImg.setImageResource(R.drawable.user_information_img);
		}
	}
	
	public final void setFragmentType(int type) {
		fragmentType = type;
	}
	
	/**
	 * Chooses a target from the stored account. A stored user with userType "2" goes to user
	 * information; any other stored user goes to third-party user information. With no account or
	 * no stored user, the menu is hidden and third-party login is shown.
	 */
	public final void openUserPage() {
		if (!TextUtils.isEmpty(loginAccount)) {
			CurrentUserBean user = app.getRouteManager().getLatestUserByUserId(AppUtils.getUserId(activity));
			if (user != null) {
				if (user.getUserType().equals("2")) {
					FragmentNavigator.showUserInformation(activity, this, false);
				} else {
					FragmentNavigator.showThirdUserInformation(activity, this, false);
				}
			} else {
				middleLayoutX.setVisibility(View.GONE);
				FragmentNavigator.showThirdLogin(activity, this, null, false);
			}
			
		} else {
			middleLayoutX.setVisibility(View.GONE);
			FragmentNavigator.showThirdLogin(activity, this, null, false);
		}
	}
	
	public final int getFragmentType() {
		return fragmentType;
	}
	
	public final LinearLayout getMiddleLayoutX() {
		return middleLayoutX;
	}
	
	public final LinearLayout getMiddleLayout1() {
		return middleLayout1;
	}
	
	public final LinearLayout getMiddleLayout2() {
		return middleLayout2;
	}
	
	/**
	 * Back press on the main menu (type 0) exits only on a second press within 2000 ms. For
	 * example, a press at 10000 shows the toast and stores 10000; a press at 11500 gives 1500 <
	 * 2000 and finishes all activities. For other types, the press is handed to the current
	 * sub-view singleton. Each of those calls needs getInstance() to return non-null for the
	 * matching type.
	 */
	public final void handleBackPress() {
		if (fragmentType == 0) {
			long cTime = System.currentTimeMillis();
			if (cTime - lastBackPressTime < 2000) {
				AppUtils.finishAllActivities(activity);
			} else {
				ToastUtil.showToast(activity, activity.getString(R.string.alert_again_according_exit), -2);
				lastBackPressTime = cTime;
			}
		} else if (fragmentType == 1) {
			UserInformationFragmentView.getInstance().refreshOnResume();
		} else if (fragmentType == 111) {
			UserInformationThridFragmentView.getInstance().onResumeView();
		} else if (fragmentType == 2) {
			UserModifyPasswordFragmentView.getInstance().onBackClick();
		} else if (fragmentType == 3) {
			// Types 3 and 30 both go to the login view's refreshView.
			UserLoginFragmentView.getInstance().refreshView();
		} else if (fragmentType == 30) {
			UserLoginFragmentView.getInstance().refreshView();
		} else if (fragmentType == 31) {
			UserLoginThirdFragmentView.getInstance().onBackPressed();
		} else if (fragmentType == 32) {
			UserLoginThirdClubFragmentView.getInstance().onBackClick();
		} else if (fragmentType == 4) {
			UserRegisterFragmentView.getInstance().returnToFragment();
		} else if (fragmentType == 5) {
			UserResetPasswordFragmentView.getInstance().closeAndNavigateBack();
		} else if (fragmentType == 10) {
			ConfigurationMainFragmentView.getInstance().refreshHelp();
		} else if (fragmentType == 11) {
			PositionManagerConfigurationFragmentView.getInstance().saveSettings();
		} else if (fragmentType == 12) {
			ChannelConfiguratioinFragmentView.getInstance().savePreferences();
		} else if (fragmentType == 13) {
			OnLineHelpFragmentView.getInstance().showConfigurationMain();
		} else if (fragmentType == 14) {
			AboutFragmentView.getInstance().refreshSettings();
		} else if (fragmentType == 15) {
			AgreementFragmentView.getInstance().openConfiguration();
		} else if (fragmentType == 40) {
			MotionRecordsMainFragmentView.getInstance().release();
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (fragmentType == 1) {
			UserInformationFragmentView.getInstance().onActivityResult(requestCode, resultCode, data);
		} else if (fragmentType == 4) {
			UserRegisterFragmentView.getInstance().onActivityResult(requestCode, resultCode, data);
		} 
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
	}

	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The activity and app fields are filled here, before onCreateView, which needs both for
		// sizing and the login checks.
		activity = getActivity();
		app = (SitApplication)activity.getApplication();
		instance = this;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		rootView = inflater.inflate(R.layout.configuration_main_fragment_layout, container ,false);
		middleLayoutX = (LinearLayout)rootView.findViewById(R.id.middleLayoutX);
		middleScrollView = (ScrollView)rootView.findViewById(R.id.middleLayout);
		middleLayout1 = (LinearLayout)rootView.findViewById(R.id.middleLayout1);
		middleLayout2 = (LinearLayout)rootView.findViewById(R.id.middleLayout2);
		
		// Both sub-view containers start hidden, so only the menu in middleLayoutX is visible
		// until a sub-view is opened.
		middleLayout1.setVisibility(View.GONE);
		middleLayout2.setVisibility(View.GONE);
		
		headView = new Top_LinearLayout(activity);
		headView.setTopMode(6);
		headView.initViews();
		
		headLayout = (LinearLayout)rootView.findViewById(R.id.headLayout);
		// AppUtils sizes views by scaled values, so the header row gets full width and a height of
		// 100 in those units. The icons below get 54 and the avatar 158.
		AppUtils.setViewSize(activity, headLayout, ViewGroup.LayoutParams.MATCH_PARENT, 100);
		headLayout.addView(headView);
		
		headTitleTv = headView.getTitleText();
		headTitleTv.setText(getString(R.string.more));
		
		mapDownloadImg = (ImageView)rootView.findViewById(R.id.mapDownloadImg);
		AppUtils.setRelativeViewSize(activity, mapDownloadImg, 54, 54);
		
		recommendedImg = (ImageView)rootView.findViewById(R.id.recommendedImg);
		AppUtils.setRelativeViewSize(activity, recommendedImg, 54, 54);
		
		motionRecordsImg = (ImageView)rootView.findViewById(R.id.motionRecordsImg);
		AppUtils.setRelativeViewSize(activity, motionRecordsImg, 54, 54);
		
		newSetImg = (ImageView)rootView.findViewById(R.id.newSetImg);
		AppUtils.setRelativeViewSize(activity, newSetImg, 54, 54);
		
		
		newUserLayout = (RelativeLayout)rootView.findViewById(R.id.newUserLayout);
		AppUtils.setViewSize(activity, newUserLayout, ViewGroup.LayoutParams.MATCH_PARENT, 190);
		userImg = (ImageView)rootView.findViewById(R.id.userImg);
		AppUtils.setRelativeViewSize(activity, userImg, 158, 158);
		
		refreshImgLayout = (LinearLayout)rootView.findViewById(R.id.refreshImgLayout);
		AppUtils.setRelativeViewSize(activity, refreshImgLayout, 158, 158);
		// The refresh overlay is the same size as the avatar but starts hidden.
		refreshImgLayout.setVisibility(View.GONE);
		
		usernameTv = (TextView)rootView.findViewById(R.id.newUsernameTv);
		isLeaderLayout = (LinearLayout)rootView.findViewById(R.id.isLeaderLayout);
		
		newUsernameAndIsLeaderLayout = (LinearLayout)rootView.findViewById(R.id.newUsernameAndIsLeaderLayout);
		AppUtils.setRelativeViewMargins(activity, newUsernameAndIsLeaderLayout, ViewGroup.LayoutParams.MATCH_PARENT, 1, 10, ViewGroup.LayoutParams.MATCH_PARENT);
		
		newSetLayout = (RelativeLayout)rootView.findViewById(R.id.newSetLayout);
		AppUtils.setViewSize(activity, newSetLayout, ViewGroup.LayoutParams.MATCH_PARENT, 100);
		
		motionRecordsLayout = (RelativeLayout)rootView.findViewById(R.id.motionRecordsLayout);
		AppUtils.setViewSize(activity, motionRecordsLayout, ViewGroup.LayoutParams.MATCH_PARENT, 100);
		
		recommendedLayout = (RelativeLayout)rootView.findViewById(R.id.recommendedLayout);
		AppUtils.setViewSize(activity, recommendedLayout, ViewGroup.LayoutParams.MATCH_PARENT, 100);
		
		mapDownloadLayout = (RelativeLayout)rootView.findViewById(R.id.mapDownloadLayout);
		AppUtils.setViewSize(activity, mapDownloadLayout, ViewGroup.LayoutParams.MATCH_PARENT, 100);
		
		newSetTv = (TextView)rootView.findViewById(R.id.newSetTv);
		AppUtils.setRelativeViewMargins(activity, newSetTv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 75, ViewGroup.LayoutParams.MATCH_PARENT);
		
		motionRecordsTv = (TextView)rootView.findViewById(R.id.motionRecordsTv);
		AppUtils.setRelativeViewMargins(activity, motionRecordsTv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 75, ViewGroup.LayoutParams.MATCH_PARENT);
		
		recommendedTv = (TextView)rootView.findViewById(R.id.recommendedTv);
		AppUtils.setRelativeViewMargins(activity, recommendedTv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 75, ViewGroup.LayoutParams.MATCH_PARENT);
		recommendedLineView = (View)rootView.findViewById(R.id.recommendedLineView);
		// The recommended divider is passed to AppUtils.hideView and also set to GONE.
		AppUtils.hideView(recommendedLineView);
		recommendedLineView.setVisibility(View.GONE);
		
		mapDownloadTv = (TextView)rootView.findViewById(R.id.mapDownloadTv);
		AppUtils.setRelativeViewMargins(activity, mapDownloadTv, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 75, ViewGroup.LayoutParams.MATCH_PARENT);
		
		loginStatusTv = (TextView)rootView.findViewById(R.id.imgTv);
		
		dividerLine01 = (View)rootView.findViewById(R.id.dividerLine01);
		AppUtils.hideView(dividerLine01);
		dividerLine02 = (View)rootView.findViewById(R.id.dividerLine02);
		AppUtils.hideView(dividerLine02);
		dividerLine03 = (View)rootView.findViewById(R.id.dividerLine03);
		AppUtils.hideView(dividerLine03);
		dividerLine04 = (View)rootView.findViewById(R.id.dividerLine04);
		AppUtils.hideView(dividerLine04);
		dividerLine05 = (View)rootView.findViewById(R.id.dividerLine05);
		AppUtils.hideView(dividerLine05);
		
		// The five rows get their own listener classes, each holding this fragment.
		mapDownloadLayout.setOnClickListener(new ConfigurationFirstClickListener(this));
		
		recommendedLayout.setOnClickListener(new ConfigurationSecondClickListener(this));
		
		motionRecordsLayout.setOnClickListener(new ConfigurationThirdClickListener(this));
		
		newSetLayout.setOnClickListener(new ConfigurationFourthClickListener(this));
		
		newUserLayout.setOnClickListener(new ConfigurationFifthClickListener(this));
		
		final String usernameLabel = "username:" + loginAccount;
		
		// When logged out, openUserPage runs before refreshUserInfo. With loginAccount still empty
		// it hides the menu and opens third-party login, and refreshUserInfo then resets the user
		// row to the not-logged-in state.
		if (!AppUtils.isLoggedIn(activity)) {
			openUserPage();
		}
		
		refreshUserInfo();
		return rootView;
	}
	
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onDestroyView() {
		// instance is cleared before the managers are closed, so getInstance returns null from
		// this point on.
		instance = null;
		// The six app managers are closed with this fragment's view, so other screens that use
		// them need to open them again.
		app.getBannerManager().close();
		app.getChatManager().close();
		app.getDataManager().close();
		app.getMessageManager().close();
		app.getPhotoManager().close();
		app.getRouteManager().close();
		super.onDestroyView();
	}

	@Override
	public void onDetach() {
		super.onDetach();
	}

	@Override
	public void onPause() {
		super.onPause();		
	}

	@Override
	public void onResume() {
		super.onResume();
		// activity is refilled if it was never set, because every step below casts it to
		// MainFragmentActivity or passes it to AppUtils.
		if (activity == null) {
			activity = getActivity();
		}
		// The host must be a MainFragmentActivity, or this cast fails. The checks only run when
		// the pager is on page 4. If the sub-view singleton for the current type is missing, or
		// has lost its activity or fragment, the boot screen is opened instead of showing that
		// sub-view. Type 30 shares the type 3 check, and any other unlisted nonzero value
		// reaches the last else and opens the boot screen.
		if (((MainFragmentActivity)activity).getViewPager().getCurrentItem() == 4) {
			if (fragmentType == 1) {
				if (UserInformationFragmentView.getInstance() == null) {
					FragmentNavigator.openBootScreen(activity);
				} else {
					if (UserInformationFragmentView.getInstance().getActivity() == null || UserInformationFragmentView.getInstance().getFragment() == null) {
						FragmentNavigator.openBootScreen(activity);
					}
				}
			} else if (fragmentType == 111) {
				if (UserInformationThridFragmentView.getInstance() == null) {
					FragmentNavigator.openBootScreen(activity);
				} else {
					if (UserInformationThridFragmentView.getInstance().getActivity() == null || UserInformationThridFragmentView.getInstance().getFragment() == null) {
						FragmentNavigator.openBootScreen(activity);
					}
				}
			} else if (fragmentType == 2) {
				if (UserModifyPasswordFragmentView.getInstance() == null) {
					FragmentNavigator.openBootScreen(activity);
				} else {
					if (UserModifyPasswordFragmentView.getInstance().getActivity() == null || UserModifyPasswordFragmentView.getInstance().getFragment() == null) {
						FragmentNavigator.openBootScreen(activity);
					}
				}
			} else if (fragmentType == 3 || fragmentType == 30) {
				if (UserLoginFragmentView.getInstance() == null) {
					FragmentNavigator.openBootScreen(activity);
				} else {
					if (UserLoginFragmentView.getInstance().getActivity() == null || UserLoginFragmentView.getInstance().getFragment() == null) {
						FragmentNavigator.openBootScreen(activity);
					}
				}
			} else if (fragmentType == 31) {
				if (UserLoginThirdFragmentView.getInstance() == null) {
					FragmentNavigator.openBootScreen(activity);
				} else {
					if (UserLoginThirdFragmentView.getInstance().getActivity() == null || UserLoginThirdFragmentView.getInstance().getFragment() == null) {
						FragmentNavigator.openBootScreen(activity);
					}
				}
			} else if (fragmentType == 32) {
				if (UserLoginThirdClubFragmentView.getInstance() == null) {
					FragmentNavigator.openBootScreen(activity);
				} else {
					if (UserLoginThirdClubFragmentView.getInstance().getActivity() == null || UserLoginThirdClubFragmentView.getInstance().getFragment() == null) {
						FragmentNavigator.openBootScreen(activity);
					}
				}
			} else if (fragmentType == 4) {
				if (UserRegisterFragmentView.getInstance() == null) {
					FragmentNavigator.openBootScreen(activity);
				} else {
					if (UserRegisterFragmentView.getInstance().getActivity() == null || UserRegisterFragmentView.getInstance().getFragment() == null) {
						FragmentNavigator.openBootScreen(activity);
					}
				}
			} else if (fragmentType == 5) {
				if (UserResetPasswordFragmentView.getInstance() == null) {
					FragmentNavigator.openBootScreen(activity);
				} else {
					if (UserResetPasswordFragmentView.getInstance().getActivity() == null || UserResetPasswordFragmentView.getInstance().getFragment() == null) {
						FragmentNavigator.openBootScreen(activity);
					}
				}
			} else if (fragmentType == 10) {
				if (ConfigurationMainFragmentView.getInstance() == null) {
					FragmentNavigator.openBootScreen(activity);
				} else {
					if (ConfigurationMainFragmentView.getInstance().getActivity() == null || ConfigurationMainFragmentView.getInstance().getFragment() == null) {
						FragmentNavigator.openBootScreen(activity);
					}
				}
			} else if (fragmentType == 11) {
				if (PositionManagerConfigurationFragmentView.getInstance() == null) {
					FragmentNavigator.openBootScreen(activity);
				} else {
					if (PositionManagerConfigurationFragmentView.getInstance().getActivity() == null || PositionManagerConfigurationFragmentView.getInstance().getFragment() == null) {
						FragmentNavigator.openBootScreen(activity);
					}
				}
			} else if (fragmentType == 12) {
				if (ChannelConfiguratioinFragmentView.getInstance() == null) {
					FragmentNavigator.openBootScreen(activity);
				} else {
					if (ChannelConfiguratioinFragmentView.getInstance().getActivity() == null || ChannelConfiguratioinFragmentView.getInstance().getFragment() == null) {
						FragmentNavigator.openBootScreen(activity);
					}
				}
			} else if (fragmentType == 13) {
				if (OnLineHelpFragmentView.getInstance() == null) {
					FragmentNavigator.openBootScreen(activity);
				} else {
					if (OnLineHelpFragmentView.getInstance().getActivity() == null|| OnLineHelpFragmentView.getInstance().getFragment() == null) {
						FragmentNavigator.openBootScreen(activity);
					}
				}
			} else if (fragmentType == 14) {
				if (AboutFragmentView.getInstance() == null) {
					FragmentNavigator.openBootScreen(activity);
				} else {
					if (AboutFragmentView.getInstance().getActivity() == null || AboutFragmentView.getInstance().getFragment() == null) {
						FragmentNavigator.openBootScreen(activity);
					}
				}
			} else if (fragmentType == 15) {
				if (AgreementFragmentView.getInstance() == null) {
					FragmentNavigator.openBootScreen(activity);
				} else {
					if (AgreementFragmentView.getInstance().getActivity() == null || AgreementFragmentView.getInstance().getFragment() == null) {
						FragmentNavigator.openBootScreen(activity);
					}
				}
			} else if (fragmentType == 40) {
                if (MotionRecordsMainFragmentView.getInstance() == null) {
                    FragmentNavigator.openBootScreen(activity);
                } else {
                    if (MotionRecordsMainFragmentView.getInstance().getActivity() == null || MotionRecordsMainFragmentView.getInstance().getFragment() == null) {
                        FragmentNavigator.openBootScreen(activity);
                    }
                }
            } else if (fragmentType != 0) {
                FragmentNavigator.openBootScreen(activity);
            }
		}
		
		// Records this fragment's name through AppUtils and marks it as the host activity's
		// current fragment on every resume.
		AppUtils.setAppString(activity, "ConfigurationMainFragment");
		
		((MainFragmentActivity)activity).setCurrentFragment(this);
		
		//motion records
		Bundle extras = activity.getIntent().getExtras();
		// Any non-null "isMotionRecordsMain" extra opens the records view. The extra is
		// removed once used, so a later resume with the same intent keeps the current view.
		if (extras != null) {
		    if (extras.getString("isMotionRecordsMain") != null) {
		       showMotionRecordsView();
		       activity.getIntent().removeExtra("isMotionRecordsMain");
		    }
		}
   
		// The tab bar is shown only on the main menu and only while the pager is on page 4; any
		// sub-view type hides it. This runs after the motion records check, so the tab bar that
		// showMotionRecordsView hides stays hidden.
		if (activity instanceof MainFragmentActivity) {
		    if (((MainFragmentActivity)activity).getViewPager().getCurrentItem() == 4) {
		       if (fragmentType == 0) {
		        AppUtils.showTabBar(activity);
		       } else {
		        AppUtils.hideTabBar(activity);
		       }
		    }
		}
		
	}
	

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

}
