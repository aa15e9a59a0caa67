/*
 * Runs a registration form built as a view: nickname, email-or-phone, password and head photo
 * inputs are checked, and a valid form is submitted on a background thread while a progress dialog
 * shows. The head photo comes from the camera (request 3022) or the gallery (3023), then goes
 * through a system crop (3033). All three results come back through onActivityResult, which builds
 * a 600x600 head bitmap and a 60x60 small one and sets the static photoChosen flag that validation
 * needs. Most helpers are static, take the view as an argument and act on its fields. Intents and
 * page changes depend on the host fragment: for ActivityMyParticipateFragment and
 * ChannelMain2Fragment hosts they go through ConfigurationMainFragment's instance. saveUserData
 * takes the server's result map, writes the head files, replaces the stored user and refreshes the
 * related pages.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kh.webike.android.R;
import com.kh.webike.android.SitApplication;
import com.kh.webike.android.StoragePaths;
import com.kh.webike.android.activity.MainFragmentActivity;
import com.kh.webike.android.bean.ChannelUserBean;
import com.kh.webike.android.bean.CurrentUserBean;
import com.kh.webike.android.fragment.ActivityMyParticipateFragment;
import com.kh.webike.android.fragment.ChannelMain2Fragment;
import com.kh.webike.android.fragment.ConfigurationMainFragment;
import com.kh.webike.android.service.AlarmService;
import com.kh.webike.android.util.AlarmUtils;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.BitmapUtils;
import com.kh.webike.android.util.DateUtil;
import com.kh.webike.android.util.DialogUtils;
import com.kh.webike.android.util.FileUtils;
import com.kh.webike.android.util.FragmentNavigator;
import com.kh.webike.android.util.DensityUtil;
import com.kh.webike.android.util.ServiceUtils;
import com.kh.webike.android.util.StreamUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 注册界面视图
 */
public class UserRegisterFragmentView extends LinearLayout {

	/**
	 * Last constructed view, set in the constructor and returned by getInstance; each new
	 * construction replaces it and nothing here clears it.
	 */
	private static UserRegisterFragmentView instance = null;

	Activity activity = null;
	Fragment fragment = null;
	SitApplication app = null;
	AlertDialog alertDialog = null;
	/**
	 * Static, so it is shared by every instance. It is set true only at the end of a successful
	 * crop result (3033), and cleared when a capture or pick starts or by resetPhotoChosen.
	 * Validation stops at the photo alert while it is false.
	 */
	static boolean photoChosen = false;

	private View rootView = null;
	
	private LinearLayout headLayout = null;
	private Top_LinearLayout topLayout = null;
	private ImageButton backButton = null;
	private TextView titleView = null;
	ImageButton headImage = null;
	private EditTextLinearLayout nickNameLayout = null;
	EditText nickNameEdit = null;
	private EditTextLinearLayout emailLayout = null;
	EditText emailEdit = null;
	private EditTextLinearLayout passwordLayout = null;
	EditText passwordEdit = null;
	Button showPasswordButton = null;
	
	private Button registerButton = null;
	private TextView loginButton = null;

	String nickName = null;
	String email = null;
	String password = null;
	
	/**
	 * Built from the bitmaps at validation time and read by the submit task; replaced with
	 * userInfo's stored photos when the head stream reports no available bytes and userInfo has a
	 * user id.
	 */
	InputStream headStream = null;
	InputStream smallHeadStream = null;
	/**
	 * headBitmap holds the 600x600 head and smallHeadBitmap the 60x60 one, both made in the 3033
	 * result case; they stay null until a crop succeeds and are nulled again by resetForm,
	 * takePhoto and pickPhoto.
	 */
	Bitmap headBitmap = null;
	Bitmap smallHeadBitmap = null;
	
	CurrentUserBean userInfo = new CurrentUserBean();
	
	/**
	 * Result of the email-or-phone pattern check in validateAndRegister; cleared by saveUserData
	 * and resetEmailValid.
	 */
	boolean emailValid = false;
	
	Map userData = null;
	
	RegisterHandler handler = new RegisterHandler(this);
	
	/**
	 * The activity's application must be a SitApplication, or the cast throws ClassCastException.
	 * initViews must run before any method that touches the form widgets, which are null until
	 * then.
	 */
	public UserRegisterFragmentView(Activity activity, Fragment fragment) {
		super(activity);
		this.activity = activity;
		this.fragment = fragment;
		app = (SitApplication) this.activity.getApplication();
		instance = this;
	}

	/**
	 * 清空头像及输入框内容
	 */
	static void resetForm(UserRegisterFragmentView view) {
		// Puts back the placeholder image with the same padding and scale type that the crop
		// result uses for a chosen photo; photoChosen is left as it is.
		view.headImage.setPadding(10, 10, 10, 10);
		view.headImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		view.headImage.setImageResource(R.drawable.user_register_head_img);
		view.emailEdit.setText("");
		view.nickNameEdit.setText("");
		view.passwordEdit.setText("");
		view.headBitmap = null;
		view.smallHeadBitmap = null;
	}

	/**
	 * 注册成功后关闭进度条及警报框，并跳转到用户页面
	 */
	static void returnAfterRegister(UserRegisterFragmentView view) {
		Activity currentActivity = view.activity;
		// Progress and alert dialogs are closed before navigating, so none is left over the next
		// page.
		DialogUtils.dismissProgressDialog();
		view.dismissAlert();
		// A ConfigurationMainFragment host shows the user page itself. The other two hosts show it
		// on ConfigurationMainFragment's instance when that exists, then move the pager to page 2
		// or 3, which needs the activity to be a MainFragmentActivity.
		if (view.fragment instanceof ConfigurationMainFragment) {
			FragmentNavigator.showUserInformation(view.activity, view.fragment, false);
		} else if (view.fragment instanceof ActivityMyParticipateFragment) {
			if (ConfigurationMainFragment.getInstance() != null) {
				FragmentNavigator.showUserInformation(view.activity, ConfigurationMainFragment.getInstance(), false);
			}
			((MainFragmentActivity) view.activity).getViewPager().setCurrentItem(2);
		} else if (view.fragment instanceof ChannelMain2Fragment) {
			if (ConfigurationMainFragment.getInstance() != null) {
				FragmentNavigator.showUserInformation(view.activity, ConfigurationMainFragment.getInstance(), false);
			}
			((MainFragmentActivity) view.activity).getViewPager().setCurrentItem(3);
		}
	}

	public static UserRegisterFragmentView getInstance() {
		return instance;
	}

	/**
	 * 裁剪照片
	 * @param sourceUri
	 */
	final void cropImage(Uri sourceUri) {
		// 调用系统裁剪Activity, 传递参数.
		Intent intent = new Intent("com.android.camera.action.CROP");
		// 设置URI和类型
		intent.setDataAndType(sourceUri, "image/*");
		// 设置可剪裁
		intent.putExtra("crop", "true");
		// 设置输出宽高 - 设置剪裁框的宽高比例
		intent.putExtra("aspectX", 1);
		// A 1:1 aspect ratio with a 300x300 output gives a square image; return-data true puts the
		// bitmap in the result extras under "data", which the 3033 case reads.
		intent.putExtra("aspectY", 1);

		// 设置输出大小
		intent.putExtra("outputX", 300);
		intent.putExtra("outputY", 300);

		// 输出方式 true: 直接返回数据
		intent.putExtra("return-data", true);
		// Intent.EXTRA_STREAM 指定一个 URI 来选中一个存储路径, 而默认的数据是作为小图返回
		if (fragment instanceof ConfigurationMainFragment) {
			fragment.startActivityForResult(intent, 3033);
		} else if (fragment instanceof ActivityMyParticipateFragment) {
			if (ConfigurationMainFragment.getInstance() != null) {
				ConfigurationMainFragment.getInstance().startActivityForResult(intent, 3033);
			}
		} else if (fragment instanceof ChannelMain2Fragment) {
			if (ConfigurationMainFragment.getInstance() != null) {
				ConfigurationMainFragment.getInstance().startActivityForResult(intent, 3033);
			}
		}
	}

	/**
	 * 保存注册返回的用户数据及头像，并刷新相关页面
	 */
	static void saveUserData(UserRegisterFragmentView view, Map map) {
		byte[] smallHeadBytes = null;
		// Banner and channel stores are emptied before the new user is saved.
		view.app.getBannerManager().deleteAll();
		view.app.getChannelDao().deleteAll();
		view.emailValid = false;
		byte[] headBytes;
		// The large head is turned into JPEG bytes for the database, and a rescaled copy goes to
		// files/user/<userid>_b.dat. The small head is written as it is to
		// files/user/<userid>.dat. With userid 42 the files are 42_b.dat and 42.dat; a missing
		// userid gives the name null_b.dat. A write failure is printed and the save goes on.
		if (view.headBitmap != null) {
			headBytes = BitmapUtils.toJpegBytes(view.headBitmap);
			try {
				File file = new File(view.activity.getFilesDir().getAbsolutePath() + File.separator + "user");
				if (!file.exists()) {
					file.mkdirs();
				}
				FileUtils.saveBitmap(new File(view.activity.getFilesDir().getAbsolutePath() + File.separator
						+ "user" + File.separator + String.valueOf(map.get("userid")) + "_b.dat"),
						BitmapUtils.decodeScaledBytes(view.activity, headBytes), "jpg");
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			headBytes = null;
		}
		if (view.smallHeadBitmap != null) {
			smallHeadBytes = BitmapUtils.toJpegBytes(view.smallHeadBitmap);
			try {
				File file = new File(view.activity.getFilesDir().getAbsolutePath() + File.separator + "user");
				if (!file.exists()) {
					file.mkdirs();
				}
				FileUtils.saveBitmap(new File(view.activity.getFilesDir().getAbsolutePath() + File.separator
						+ "user" + File.separator + String.valueOf(map.get("userid")) + ".dat"),
						view.smallHeadBitmap, "jpg");
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		CurrentUserBean user = new CurrentUserBean();
		ChannelUserBean channelUser = new ChannelUserBean();
		// Each value is copied only when its key is present and non-empty, so a missing key leaves
		// the bean's default. The server's "name" fills the user name, nickname, signature,
		// channel user name and the application's stored email.
		if (map.get("userid") != null && !TextUtils.isEmpty(String.valueOf(map.get("userid")))) {
			user.setUserId(String.valueOf(map.get("userid")));
			channelUser.setUserId(String.valueOf(map.get("userid")));
			view.app.setUserId(String.valueOf(map.get("userid")));
		}
		if (map.get("sessionid") != null && !TextUtils.isEmpty(String.valueOf(map.get("sessionid")))) {
			user.setSessionId(String.valueOf(map.get("sessionid")));
			view.app.setUserToken(String.valueOf(map.get("sessionid")));
		}
		if (map.get("name") != null && !TextUtils.isEmpty(String.valueOf(map.get("name")))) {
			user.setUserName(String.valueOf(map.get("name")));
			user.setNickname(String.valueOf(map.get("name")));
			user.setSignature(String.valueOf(map.get("name")));
			channelUser.setUserName(String.valueOf(map.get("name")));
			view.app.setUserEmail(String.valueOf(map.get("name")));
		}
		if (map.get("usertype") != null && !TextUtils.isEmpty(String.valueOf(map.get("usertype")))) {
			user.setUserType(String.valueOf(map.get("usertype")));
		}
		if (map.get("email") != null && !TextUtils.isEmpty(String.valueOf(map.get("email")))) {
			user.setEmail(String.valueOf(map.get("email")));
		}
		// Photo bytes are stored only when a bitmap existed and encoded to at least one byte.
		if (headBytes != null && headBytes.length > 0) {
			user.setPhoto(headBytes);
			channelUser.setPhoto(headBytes);
		}
		if (smallHeadBytes != null && smallHeadBytes.length > 0) {
			user.setSmallPhoto(smallHeadBytes);
			channelUser.setSmallPhoto(smallHeadBytes);
		}
		user.setIsLogin(1);
		// Both timestamps use the same pattern, e.g. 2000-01-31 08:05:09.
		user.setLastLoginTime(DateUtil.nowInPattern("yyyy-MM-dd HH:mm:ss"));
		channelUser.setChannelLoginTime(DateUtil.nowInPattern("yyyy-MM-dd HH:mm:ss"));
		// The map must hold a non-null "other" value, or toString throws NullPointerException
		// after the head files have already been written.
		user.setOther(map.get("other").toString());
		// Stored users are cleared before this user is inserted; the channel user copy goes to the
		// photo manager.
		view.app.getRouteManager().deleteAllUsers();
		view.app.getRouteManager().insertUser(user);
		view.app.getPhotoManager().insert(channelUser);
		// A ConfigurationMainFragment host refreshes itself and resets the visible counts on the
		// other two pages where they exist. The other hosts refresh ConfigurationMainFragment's
		// instance when it is present.
		if (view.fragment instanceof ConfigurationMainFragment) {
			((ConfigurationMainFragment) view.fragment).refreshUserInfo();
			if (ActivityMyParticipateFragment.getInstance() != null) ActivityMyParticipateFragment.getInstance().resetVisibleCount();
			if (ChannelMain2Fragment.getInstance() != null) ChannelMain2Fragment.getInstance().resetVisibleCount();
		} else if (view.fragment instanceof ActivityMyParticipateFragment) {
			if (ConfigurationMainFragment.getInstance() != null) {
				ConfigurationMainFragment.getInstance().refreshUserInfo();
			}
		} else if (view.fragment instanceof ChannelMain2Fragment && ConfigurationMainFragment.getInstance() != null) {
			ConfigurationMainFragment.getInstance().refreshUserInfo();
		}
		// 定时服务未运行时启动
		if (!ServiceUtils.isAlarmServiceRunning(view.activity)) {
			AlarmUtils.scheduleService(view.activity, SystemClock.elapsedRealtime(), 900, AlarmService.class,
					"com.kh.webike.android.service.AlarmService");
		}
	}

	static void startLoginThread(UserRegisterFragmentView view) {
		// Runs the task on a new thread, off the UI thread, and hands it this view.
		new Thread(new RegisterLogoutTask(view)).start();
	}

	/**
	 * 显示注册成功警报
	 */
	static void showRegisterSuccessAlert(UserRegisterFragmentView view) {
		// A new alert is built only when none is showing, so these helpers show at most one alert
		// at a time. Confirm and cancel on the success alert both go to listeners that hold the
		// view.
		if (view.alertDialog == null || !view.alertDialog.isShowing()) {
			RegisterDialogConfirmClick registerSuccessClick = new RegisterDialogConfirmClick(view);
			view.alertDialog = DialogUtils.buildDialog(view.activity, 
					view.activity.getString(R.string.alert_regist_success), 
					null, 
					true, 
					view.activity.getString(R.string.confirm), 
					null, 
					registerSuccessClick, 
					null).create();
			view.alertDialog.setOnCancelListener(new RegisterDialogConfirmCancel(view));
			view.alertDialog.show();
		}
	}

	/**
	 * 显示注册错误警报
	 */
	static void showRegisterErrorAlert(UserRegisterFragmentView view) {
		// No click listener is given, so confirm only closes the dialog and the form stays as it
		// is.
		if (view.alertDialog == null || !view.alertDialog.isShowing()) {
			view.alertDialog = DialogUtils.buildDialog(view.activity, 
					view.activity.getString(R.string.alert_regist_error), 
					null, 
					true, 
					view.activity.getString(R.string.confirm), 
					null, 
					null, 
					null).create();
			view.alertDialog.show();
		}
	}

	static void resetPhotoChosen() {
		photoChosen = false;
	}

	static void showRegisterFailed8Alert(UserRegisterFragmentView view) {
		// Same one-at-a-time guard; confirm and cancel go to the reset-email listeners.
		if (view.alertDialog == null || !view.alertDialog.isShowing()) {
			RegisterDialogResetEmailClick registerFailed8Click = new RegisterDialogResetEmailClick(view);
			view.alertDialog = DialogUtils.buildDialog(view.activity, 
					view.activity.getString(R.string.alert_regist_error), 
					view.activity.getString(R.string.alert_regist_failed_8), 
					true, 
					view.activity.getString(R.string.confirm), 
					null, 
					registerFailed8Click, 
					null).create();
			view.alertDialog.setOnCancelListener(new RegisterDialogResetEmailCancel(view));
			view.alertDialog.show();
		}
	}
	
	/**
	 * 显示提交数据进度条
	 */
	final void startRegister() {
		// The progress dialog is shown on the UI thread before the submit thread starts; the task
		// reads the fields that validateAndRegister filled.
		DialogUtils.showProgressDialog(activity, true);
		Thread submit = new Thread(new RegisterSubmitTask(this));
		submit.start();
	}

	/**
	 * 显示无头像警报
	 */
	final void showPhotoRequiredAlert() {
		// Same one-at-a-time guard as the other alerts.
		if (alertDialog == null || alertDialog != null && !alertDialog.isShowing()) {
			RegisterDialogDismissClick registerDialogDismissClick = new RegisterDialogDismissClick(this);
			alertDialog = DialogUtils.buildDialog(activity, 
					activity.getString(R.string.alert_regist_error), 
					activity.getString(R.string.alert_photo_required), 
					true, 
					activity.getString(R.string.confirm), 
					null, 
					registerDialogDismissClick, 
					null).create();
			alertDialog.setOnCancelListener(new RegisterDialogDismissCancel(this));
			alertDialog.show();
		}
	}
	
	/**
	 * 显示密码位数不足警报
	 */
	final void showPasswordLengthAlert() {
		// Confirm and cancel go to the clear-password listeners.
		if (alertDialog == null || alertDialog != null && !alertDialog.isShowing()) {
			RegisterDialogClearPasswordClick regDiaPasswordClick =  new RegisterDialogClearPasswordClick(this);
			alertDialog = DialogUtils.buildDialog(activity, 
					activity.getString(R.string.alert_regist_error), 
					activity.getString(R.string.alert_password_length), 
					true, 
					activity.getString(R.string.confirm), 
					null, 
					regDiaPasswordClick, 
					null).create();
			alertDialog.setOnCancelListener(new RegisterDialogClearPasswordCancel(this));
			alertDialog.show();
		}
	}
	
	/**
	 * 显示没有输入邮箱警报
	 */
	final void showEmailEmptyAlert() {
		// Confirm and cancel go to the email listeners.
		if (alertDialog == null || alertDialog != null && !alertDialog.isShowing()) {
			RegisterDialogHideEmailClick regDiaEmailClick = new RegisterDialogHideEmailClick(this);
			alertDialog = DialogUtils.buildDialog(activity, 
					activity.getString(R.string.alert_regist_error), 
					activity.getString(R.string.alert_regist_email_empty), 
					true, 
					activity.getString(R.string.confirm), 
					null, 
					regDiaEmailClick, 
					null).create();
			alertDialog.setOnCancelListener(new RegisterDialogHideEmailCancel(this));
			alertDialog.show();
		}
	}

	static void showRegisterFailed7Alert(UserRegisterFragmentView view) {
		// Confirm and cancel go to the clear-email listeners, the same ones used for an invalid
		// address.
		if (view.alertDialog == null || !view.alertDialog.isShowing()) {
			RegisterDialogClearEmailClick registerFailed7Click = new RegisterDialogClearEmailClick(view);
			view.alertDialog = DialogUtils.buildDialog(view.activity, 
					view.activity.getString(R.string.alert_regist_error), 
					view.activity.getString(R.string.alert_regist_failed_7), 
					true, 
					view.activity.getString(R.string.confirm), 
					null, 
					registerFailed7Click, 
					null).create();
			view.alertDialog.setOnCancelListener(new RegisterDialogClearEmailCancel(view));
			view.alertDialog.show();
		}
	}
	
	/**
	 * 显示没有输入昵称警报
	 */
	final void showNameEmptyAlert() {
		// Confirm and cancel go to the nickname listeners.
		if (alertDialog == null || alertDialog != null && !alertDialog.isShowing()) {
			RegisterDialogHideNickNameClick regDiaNickNameClick = new RegisterDialogHideNickNameClick(this);
			alertDialog = DialogUtils.buildDialog(activity, 
					activity.getString(R.string.alert_regist_error), 
					activity.getString(R.string.alert_regist_name_empty), 
					true, 
					activity.getString(R.string.confirm), 
					null, 
					regDiaNickNameClick, 
					null).create();
			alertDialog.setOnCancelListener(new RegisterDialogHideNickNameCancel(this));
			alertDialog.show();
		}
	}
	
	/**
	 * 隐藏警报框
	 */
	final void dismissAlert() {
		// The reference is nulled only when the dialog was showing. A dialog the user already
		// closed stays referenced, which the isShowing guards treat as free.
		if (alertDialog != null) {
			if (alertDialog.isShowing()) {
				alertDialog.dismiss();
				alertDialog = null;
			}
		}
	}

	/**
	 * 关闭进度条及警报框，返回登录页面
	 */
	static void backToLogin(UserRegisterFragmentView view) {
		Activity currentActivity = view.activity;
		// Closes the dialogs, then shows the login page. For the other two hosts it still passes
		// the host fragment, but only when ConfigurationMainFragment's instance exists.
		DialogUtils.dismissProgressDialog();
		view.dismissAlert();
		if (view.fragment instanceof ConfigurationMainFragment) {
			FragmentNavigator.showLogin(view.activity, view.fragment);
		} else if (view.fragment instanceof ActivityMyParticipateFragment) {
			if (ConfigurationMainFragment.getInstance() != null) {
				FragmentNavigator.showLogin(view.activity, view.fragment);
			}
		} else if (view.fragment instanceof ChannelMain2Fragment && ConfigurationMainFragment.getInstance() != null) {
			FragmentNavigator.showLogin(view.activity, view.fragment);
		}
	}

	static void resetEmailValid(UserRegisterFragmentView view) {
		view.emailValid = false;
	}

	/**
	 * 校验输入内容，通过后提交注册
	 */
	static void validateAndRegister(UserRegisterFragmentView view) {
		// Values are trimmed and stored on the view for the submit task. Streams are built from
		// the bitmaps even when those are null.
		view.nickName = view.nickNameEdit.getText().toString().trim();
		view.email = view.emailEdit.getText().toString().trim();
		view.password = view.passwordEdit.getText().toString().trim();
		view.headStream = StreamUtil.bitmapToEncryptedStream(view.headBitmap);
		view.smallHeadStream = StreamUtil.bitmapToEncryptedStream(view.smallHeadBitmap);
		// Allows spaces around the address. Example "a.b@x-y.com": "a" and ".b" before @, "x" and
		// "-y" as the domain, ".com" as the final part, so it matches.
		Matcher emailMatcher = Pattern.compile("^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$")
				.matcher(view.emailEdit.getText().toString().trim());
		// Example "13812345678": "138" matches 13[0-9] and "12345678" fills the eight digits, so
		// it matches; 15 followed by 4 is excluded.
		Matcher phoneMatcher = Pattern.compile("^((13[0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$")
				.matcher(view.emailEdit.getText().toString().trim());
		// Checks run in order: photo, nickname, email field, then password length 6 to 16 after
		// trimming. The first failure shows its alert and ends the check, so the password "abc12"
		// (5 chars) gets the length alert before the address is looked at.
		if (!photoChosen) {
			view.showPhotoRequiredAlert();
		} else if (TextUtils.isEmpty(view.nickName)) {
			view.showNameEmptyAlert();
		} else if (TextUtils.isEmpty(view.email)) {
			view.showEmailEmptyAlert();
		} else if (!TextUtils.isEmpty(view.password) && view.password.length() >= 6 && view.password.length() <= 16) {
			// 邮箱或手机号格式均可
			if (!phoneMatcher.matches() && !emailMatcher.matches()) {
				view.emailValid = false;
			} else {
				view.emailValid = true;
			}
			// Needs both a head stream and a valid address. A stream with zero available bytes, or
			// one that throws, falls back to userInfo's stored photos when it has a user id;
			// otherwise the photo alert shows.
			if (view.headStream != null && view.emailValid) {
				int available;
				try {
					available = view.headStream.available();
				} catch (Exception e) {
					e.printStackTrace();
					available = 0;
				}
				if (available > 0) {
					view.startRegister();
				} else if (view.userInfo.getUserId() != null && view.userInfo.getUserId().length() > 0) {
					view.headStream = StreamUtil.toInputStream(view.userInfo.getPhoto());
					view.smallHeadStream = StreamUtil.toInputStream(view.userInfo.getSmallPhoto());
					view.startRegister();
				} else {
					view.showPhotoRequiredAlert();
				}
			} else {
				// Both checks can fire. If the photo alert was just shown it is still showing, so
				// the guard skips the invalid-email alert.
				if (view.headStream == null) {
					view.showPhotoRequiredAlert();
				}
				if (!view.emailValid && (view.alertDialog == null || !view.alertDialog.isShowing())) {
					RegisterDialogClearEmailClick registerEmailInvalidClick = new RegisterDialogClearEmailClick(view);
					view.alertDialog = DialogUtils.buildDialog(view.activity, 
							view.activity.getString(R.string.alert_regist_error), 
							view.activity.getString(R.string.alert_regist_email_invalid), 
							true, 
							view.activity.getString(R.string.confirm), 
							null, 
							registerEmailInvalidClick, 
							null).create();
					view.alertDialog.setOnCancelListener(new RegisterDialogClearEmailCancel(view));
					view.alertDialog.show();
				}
			}
		} else {
			view.showPasswordLengthAlert();
		}
	}

	/**
	 * 隐藏软键盘
	 */
	static void hideKeyboard(UserRegisterFragmentView view) {
		// Each field is passed, since the one with focus is not known here.
		DensityUtil.hideKeyboard(view.activity, view.emailEdit);
		DensityUtil.hideKeyboard(view.activity, view.passwordEdit);
		DensityUtil.hideKeyboard(view.activity, view.nickNameEdit);
	}

	/**
	 * 切换密码显示/隐藏
	 */
	static void togglePasswordVisible(UserRegisterFragmentView view) {
		// The button text stores the state: "show" means the password is hidden, so a tap reveals
		// it and relabels the button "hide"; any other text hides it again.
		if (view.showPasswordButton.getText().equals(view.activity.getString(R.string.show))) {
			view.showPasswordButton.setText(view.activity.getString(R.string.hide));
			view.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else {
			view.showPasswordButton.setText(view.activity.getString(R.string.show));
			view.passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
	}

	/**
	 * 显示头像来源选择框
	 */
	static void showPhotoSourceDialog(UserRegisterFragmentView view) {
		AlertDialog.Builder builder = new AlertDialog.Builder(view.activity);
		// Order matters: AlertDialog passes the tapped index (0 take, 1 choose, 2 cancel) to
		// RegisterDialogChoiceClick.
		String[] items = {view.activity.getString(R.string.takePictures), view.activity.getString(R.string.choosePictures),
				view.activity.getString(R.string.cancel)};
		builder.setTitle(view.activity.getString(R.string.setHead));
		builder.setItems(items, new RegisterDialogChoiceClick(view));
		builder.create().show();
	}

	/**
	 * 调用相机拍照
	 */
	static void takePhoto(UserRegisterFragmentView view) {
		// Clears the earlier choice and both temp files, so a failed or cancelled capture can't
		// leave an old photo in use.
		photoChosen = false;
		view.headBitmap = null;
		view.smallHeadBitmap = null;
		if (new File(StoragePaths.ROUTE_PHOTO_PATH).exists()) {
			new File(StoragePaths.ROUTE_PHOTO_PATH).delete();
		}
		if (new File(StoragePaths.TRACK_PHOTO_PATH).exists()) {
			new File(StoragePaths.TRACK_PHOTO_PATH).delete();
		}
		Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
		// The camera writes the full image to ROUTE_PHOTO_PATH; the 3022 case crops that file when
		// the result has no data URI.
		intent.putExtra("output", Uri.fromFile(new File(StoragePaths.ROUTE_PHOTO_PATH)));
		if (view.fragment instanceof ConfigurationMainFragment) {
			view.fragment.startActivityForResult(intent, 3022);
		} else if (view.fragment instanceof ActivityMyParticipateFragment) {
			if (ConfigurationMainFragment.getInstance() != null) {
				ConfigurationMainFragment.getInstance().startActivityForResult(intent, 3022);
			}
		} else if (view.fragment instanceof ChannelMain2Fragment && ConfigurationMainFragment.getInstance() != null) {
			ConfigurationMainFragment.getInstance().startActivityForResult(intent, 3022);
		}
	}

	/**
	 * 从相册选择照片
	 */
	static void pickPhoto(UserRegisterFragmentView view) {
		// Same reset as takePhoto; the 3023 result carries the picked image's URI.
		photoChosen = false;
		view.headBitmap = null;
		view.smallHeadBitmap = null;
		if (new File(StoragePaths.ROUTE_PHOTO_PATH).exists()) {
			new File(StoragePaths.ROUTE_PHOTO_PATH).delete();
		}
		if (new File(StoragePaths.TRACK_PHOTO_PATH).exists()) {
			new File(StoragePaths.TRACK_PHOTO_PATH).delete();
		}
		// Same host routing as takePhoto, with result code 3023.
		Intent intent = new Intent("android.intent.action.PICK", MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		if (view.fragment instanceof ConfigurationMainFragment) {
			view.fragment.startActivityForResult(intent, 3023);
		} else if (view.fragment instanceof ActivityMyParticipateFragment) {
			if (ConfigurationMainFragment.getInstance() != null) {
				ConfigurationMainFragment.getInstance().startActivityForResult(intent, 3023);
			}
		} else if (view.fragment instanceof ChannelMain2Fragment && ConfigurationMainFragment.getInstance() != null) {
			ConfigurationMainFragment.getInstance().startActivityForResult(intent, 3023);
		}
	}

	public final Activity getActivity() {
		return activity;
	}

	/**
	 * 当从相机或相册返回照片数据时调用，该方法唯一作用仅为获取图片数据，并对原始图片进行剪裁，将剪裁入口开启
	 * 在获取头像大照片及小照片数据之前不会回显图片
	 * <p>
	 * 所以每次获取照片数据时不会对原画面产生任何影响，直至照片处理完毕才会换掉图片内容
	 * 
	 * @param requestCode
	 *            自定义请求码
	 * @param resultCode
	 *            结果码
	 * @param intent
	 *            返回的数据，通过调用Intent内部各get方法获取存储的数据
	 */
	public final void onActivityResult(int requestCode, int resultCode, Intent intent) {
		switch (requestCode) {
		case 3000:
			// Request 3000 is ignored.
			break;
		case 3022:
			// Without a data URI, crops the file the camera was told to write; otherwise crops the
			// returned URI. When the result is not OK, control falls into the 3023 case, whose own
			// RESULT_OK test fails, so nothing happens.
			if (resultCode == Activity.RESULT_OK) {
				// 将保存在本地的图片取出
				if (intent == null || intent.getData() == null) {
					try {
						cropImage(Uri.fromFile(new File(StoragePaths.ROUTE_PHOTO_PATH)));
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (intent.getData() != null) {
					cropImage(intent.getData());
				}
				break;
			}
		case 3023:
			// Gallery result: crops the returned URI; a cancel or a null intent is ignored.
			if (resultCode == Activity.RESULT_OK && intent != null) {
				cropImage(intent.getData());
			}
			break;
		case 3033:
			if (resultCode == Activity.RESULT_OK && intent != null) {
				// Missing extras or a missing "data" bitmap leaves the earlier photo and
				// photoChosen as they were.
				if (intent.getExtras() == null) {
					break;
				} else {

					Bitmap photoBitmap = intent.getExtras().getParcelable(
							"data");
					if (photoBitmap == null) {
						break;
					}
					ByteArrayOutputStream stream = new ByteArrayOutputStream();
					photoBitmap.compress(Bitmap.CompressFormat.JPEG, 50, stream);
					
					// 保存Bitmap对象为Temp文件以便于后续处理，减小内存压力
					FileUtils.saveBitmap(new File(StoragePaths.TRACK_PHOTO_PATH), photoBitmap, "jpg");
					
					// 读取该位图返回该图像对象的Bitmap，对原图像进行处理生成大小图位图，并进行编码处理以供后续传送
					Bitmap bitmap = BitmapFactory.decodeFile(new File(StoragePaths.TRACK_PHOTO_PATH).getAbsolutePath());
					// The head is scaled to 600x600 and then run through compressAndDecode. The
					// small head is scaled to 60x60 from the decoded file, not from the compressed
					// head.
					headBitmap = BitmapUtils.scaleToSize(bitmap, 600, 600);
					headBitmap = BitmapUtils.compressAndDecode(headBitmap);
					smallHeadBitmap = BitmapUtils.scaleToSize(bitmap, 60, 60);
										
					headImage.setPadding(10, 10, 10, 10);
					headImage.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
					headImage.setImageBitmap(headBitmap);
					
					// 在所有操作完毕后删除专门存放临时图片的文件
					if (new File(StoragePaths.ROUTE_PHOTO_PATH).exists()) {
						new File(StoragePaths.ROUTE_PHOTO_PATH).delete();
					}
					if (new File(StoragePaths.TRACK_PHOTO_PATH).exists()) {
						new File(StoragePaths.TRACK_PHOTO_PATH).delete();
					}
					
					// 已选照片置为true
					photoChosen = true;
					break;
				}
			}
		default:
			break;
		}
	}

	public final Fragment getFragment() {
		return fragment;
	}

	public final void initViews() {
		// Inflating with this view as root attaches the layout to the view itself.
		rootView = (View) ((LayoutInflater) activity
			.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
			R.layout.user_register_fragment_layout, this);
		
		// The title bar is built in code and added to headLayout, whose height AppUtils sets to
		// 100.
		topLayout = new Top_LinearLayout(activity);
		topLayout.initViews();
		
		headLayout = (LinearLayout) rootView.findViewById(R.id.headLayout);
		AppUtils.setViewSize(activity, headLayout, ViewGroup.LayoutParams.FILL_PARENT, 100);
		headLayout.addView(topLayout);
		
		backButton = topLayout.getLeftImgBtn();
		titleView = topLayout.getTitleText();
		titleView.setText(activity.getString(R.string.register));
		
		headImage = (ImageButton) rootView.findViewById(R.id.headImg);
		AppUtils.setViewSize(activity, headImage, 224, 224);
		
		nickNameLayout = (EditTextLinearLayout) rootView.findViewById(R.id.etUserNickName);
		// Each input row is sized 614x84. The nickname and email rows hide their right button; the
		// password row uses it as the show/hide toggle.
		AppUtils.setViewSize(activity, nickNameLayout, 614, 84);
		nickNameLayout.getLeftImg().setImageResource(R.drawable.nickname_small);
		nickNameLayout.getRightBtn().setVisibility(View.GONE);
		nickNameEdit = nickNameLayout.getEditText();
		nickNameEdit.setHint(activity.getString(R.string.whoYouAre));
		
		emailLayout = (EditTextLinearLayout) rootView.findViewById(R.id.etUserName);
		AppUtils.setViewSize(activity, emailLayout, 614, 84);
		emailLayout.getLeftImg().setImageResource(R.drawable.mail_small);
		emailLayout.getRightBtn().setVisibility(View.GONE);
		emailEdit = emailLayout.getEditText();
		emailEdit.setHint(activity.getString(R.string.emailOrPhone));
		// An email input type, though validation also accepts a phone number in this field.
		emailEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
				
		passwordLayout = (EditTextLinearLayout) rootView.findViewById(R.id.etUserPassword);
		AppUtils.setViewSize(activity, passwordLayout, 614, 84);
		passwordLayout.getLeftImg().setImageResource(R.drawable.lock_small);
		showPasswordButton = passwordLayout.getRightBtn();
		passwordEdit = passwordLayout.getEditText();
		passwordEdit.setHint(activity.getString(R.string.pwdInstruction));
		passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		showPasswordButton.setText(activity.getString(R.string.show));
		
		registerButton = (Button) rootView.findViewById(R.id.registerBtn);
		
		loginButton = (TextView) rootView.findViewById(R.id.loginBtn);
		
		// Each listener gets this view; what a click does is decided in the listener classes.
		loginButton.setOnClickListener(new RegisterClickListener(this));
		
		registerButton.setOnClickListener(new RegisterSubmitClick(this));
		
		// 设置密码输入框输入回车事件为注册触发事件
		passwordEdit.setOnEditorActionListener(new RegisterEditorActionSubmit(this));
		
		// 默认密码为不可见
		showPasswordButton.setOnClickListener(new RegisterTakePhotoClick(this));
		
		headImage.setOnClickListener(new RegisterReturnLaterClick(this));
		
		backButton.setOnClickListener(new RegisterActionClick(this));
		
		((LinearLayout) rootView.findViewById(R.id.userRegisterMain)).setOnClickListener(
				new RegisterPasswordSubmitClick(this));
	}
	
	/**
	 * 返回Fragment，在返回前关闭掉屏幕上可见的进度条以及警报框
	 */
	public final void returnToFragment() {
		// Closes the dialogs, then routes to the login page the same way backToLogin does,
		// including the need for ConfigurationMainFragment's instance for the other two hosts.
		Activity currentActivity = this.activity;
		DialogUtils.dismissProgressDialog();
		this.dismissAlert();
				
		// 根据之前的Fragment是什么，选择回去哪个Fragment
		if (fragment instanceof ConfigurationMainFragment) {
			FragmentNavigator.showLogin(activity, fragment);
		} else if (fragment instanceof ActivityMyParticipateFragment) {
			if (ConfigurationMainFragment.getInstance() != null) {
				FragmentNavigator.showLogin(activity, fragment);
			}
		} else if (fragment instanceof ChannelMain2Fragment) {
			if (ConfigurationMainFragment.getInstance() != null) {
				FragmentNavigator.showLogin(activity, fragment);
			}
		}
	}
}
