/*
 * LinearLayout that builds the password-reset screen and runs its flow. initViews inflates the
 * layout, adds the top bar and the e-mail field, and attaches the listeners. The static
 * access$2100 validates the address and starts the reset on a background thread, while access$1900
 * and access$2000 show the success and error alerts. closeAndNavigateBack tears down the dialogs
 * and navigates. Every alert shares the dialog field, so a new alert is built only when none is
 * showing.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kh.webike.android.R;
import com.kh.webike.android.fragment.ActivityMyParticipateFragment;
import com.kh.webike.android.fragment.ChannelMain2Fragment;
import com.kh.webike.android.fragment.ConfigurationMainFragment;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.DensityUtil;
import com.kh.webike.android.util.DialogUtils;
import com.kh.webike.android.util.FragmentNavigator;

import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class UserResetPasswordFragmentView  extends LinearLayout{

	Activity activity = null;
	private Fragment fragment = null;
	AlertDialog dialog = null;
	private View rootView = null;

	private LinearLayout headLayout = null;
	private Top_LinearLayout topBar = null;
	private ImageButton backButton = null;
	private TextView titleView = null;
	private EditTextLinearLayout emailInputLayout = null;
	EditText emailInput = null;

	private Button resetButton = null;
	
	Map dataMap = null;

	/**
	 * Set by every constructor call, so getInstance returns the most recently built view, or null
	 * before any is built.
	 */
	private static UserResetPasswordFragmentView instance;
	
	
	public static UserResetPasswordFragmentView getInstance(){
		return instance;
	}

	/**
	 * Only stores its arguments; the child views, including emailInput, exist only after
	 * initViews, which must run before hideKeyboard or access$2100.
	 */
	public UserResetPasswordFragmentView (Activity activity, Fragment fragment) {
		super(activity);

		this.activity = activity;
		this.fragment = fragment;
		
		instance=this;
	}

	/**
	 * Success alert, which wires ResetPasswordDialogClearClick to the confirm button and
	 * ResetPasswordDialogClearCancel to cancelling; it is skipped while another alert is showing.
	 */
	static void access$1900(UserResetPasswordFragmentView view) {
		if (view.dialog == null || !view.dialog.isShowing()) {
			ResetPasswordDialogClearClick successClick = new ResetPasswordDialogClearClick(view);
			view.dialog = DialogUtils.buildDialog(view.activity, view.activity.getString(R.string.resetPassword),
					view.activity.getString(R.string.alert_resetpwd_success), true, view.activity.getString(R.string.confirm), null,
					successClick, null).create();
			view.dialog.setOnCancelListener(new ResetPasswordDialogClearCancel(view));
			view.dialog.show();
		}
	}

	/**
	 * Error alert with only a confirm button and no listeners of its own; it is skipped while
	 * another alert is showing.
	 */
	static void access$2000(UserResetPasswordFragmentView view) {
		if (view.dialog == null || !view.dialog.isShowing()) {
			view.dialog = DialogUtils.buildDialog(view.activity, view.activity.getString(R.string.resetPassword),
					view.activity.getString(R.string.alert_resetpwd_error), true, view.activity.getString(R.string.confirm), null,
					null, null).create();
			view.dialog.show();
		}
	}

	// Validates the entered e-mail address and starts the reset request when it is valid.
	static void access$2100(UserResetPasswordFragmentView view) {
		// The keyboard is hidden before any alert or progress dialog appears.
		view.hideKeyboard();
		String email = view.emailInput.getText().toString().trim();
		Matcher matcher = Pattern.compile("^\\s*\\w+(?:\\.{0,1}[\\w-]+)*@[a-zA-Z0-9]+(?:[-.][a-zA-Z0-9]+)*\\.[a-zA-Z]+\\s*$")
				.matcher(view.emailInput.getText().toString().trim());
		// Empty input is checked first and gets its own alert, so the pattern only decides between
		// submitting and the invalid-address alert.
		if (TextUtils.isEmpty(email)) {
			if (view.dialog == null || !view.dialog.isShowing()) {
				ResetPasswordDialogClearEmailClick emptyClick = new ResetPasswordDialogClearEmailClick(view);
				view.dialog = DialogUtils.buildDialog(view.activity, view.activity.getString(R.string.resetPassword),
						view.activity.getString(R.string.alert_forgetpwd_email_empty), true,
						view.activity.getString(R.string.confirm), null, emptyClick, null).create();
				view.dialog.setOnCancelListener(new ResetPasswordDialogClearEmailCancel(view));
				view.dialog.show();
			}
		} else if (matcher.matches()) {
			// A valid address starts the request even while an alert is showing; the progress
			// dialog is shown before the thread starts, and closeAndNavigateBack is one place that
			// dismisses it.
			DialogUtils.showProgressDialog(view.activity, true);
			new Thread(new ResetPasswordSubmitTask(view, email)).start();
		} else if (view.dialog == null || !view.dialog.isShowing()) {
			ResetPasswordDialogRetryEmailClick invalidClick = new ResetPasswordDialogRetryEmailClick(view);
			view.dialog = DialogUtils.buildDialog(view.activity, view.activity.getString(R.string.resetPassword),
					view.activity.getString(R.string.alert_forgetpwd_email_invalid), true, view.activity.getString(R.string.confirm),
					null, invalidClick, null).create();
			view.dialog.setOnCancelListener(new ResetPasswordDialogRetryEmailCancel(view));
			view.dialog.show();
		}
	}

	final void hideKeyboard() {
		DensityUtil.hideKeyboard(activity, emailInput);
	}

	public final Activity getActivity() {
		return activity;
	}

	public final Fragment getFragment() {
		return fragment;
	}

	/**
	 * Setting dialog to null lets the next alert be built. Navigation then depends on the host
	 * fragment: ConfigurationMainFragment always calls showLogin, ActivityMyParticipateFragment
	 * and ChannelMain2Fragment call it only while ConfigurationMainFragment.getInstance() is
	 * non-null, and any other fragment gets no navigation.
	 */
	public final void closeAndNavigateBack() {
		DialogUtils.dismissProgressDialog();
		if ((dialog != null) && (dialog.isShowing())) {
			dialog.dismiss();
			dialog = null;
		}
		if ((fragment instanceof ConfigurationMainFragment)) {
			FragmentNavigator.showLogin(activity, fragment);
		} else if ((fragment instanceof ActivityMyParticipateFragment)) {
			if (ConfigurationMainFragment.getInstance()!=null)
				FragmentNavigator.showLogin(activity, fragment);
		} else if ((fragment instanceof ChannelMain2Fragment)&&(ConfigurationMainFragment.getInstance()!=null)) {
				FragmentNavigator.showLogin(activity, fragment);
		}
	}
	public final void initViews() {
		// Inflating with this view as the root attaches the layout's children directly into it.
		rootView = ((LayoutInflater)activity.getSystemService("layout_inflater")).inflate(R.layout.user_reset_password_fragment_layout, this);

		topBar = new Top_LinearLayout(activity);
		topBar.initViews();

		headLayout = ((LinearLayout)rootView.findViewById(R.id.headLayout));
		AppUtils.setViewSize(activity, headLayout, -1, 100);
		headLayout.addView(topBar);
		backButton = topBar.getLeftImgBtn();

		titleView = topBar.getTitleText();
		titleView.setText(activity.getString(R.string.resetPassword));

		emailInputLayout = ((EditTextLinearLayout)rootView.findViewById(R.id.etUserName));
		AppUtils.setViewSize(activity, emailInputLayout, 614, 84);
		emailInputLayout.getLeftImg().setImageResource(R.drawable.mail_small);
		emailInputLayout.getRightBtn().setVisibility(8);
		emailInput = emailInputLayout.getEditText();
		emailInput.setHint(activity.getString(R.string.registeredEmail));
		// 33 is TYPE_CLASS_TEXT (1) plus TYPE_TEXT_VARIATION_EMAIL_ADDRESS (32), which gives an
		// e-mail keyboard.
		emailInput.setInputType(33);
		resetButton = ((Button)rootView.findViewById(R.id.resetBtn));

		// The reset button and the keyboard's editor action each get a listener built from this
		// view, as do the back button and the main layout.
		resetButton.setOnClickListener(new ResetPasswordSubmitClick(this));
		emailInput.setOnEditorActionListener(new ResetPasswordEditorActionSubmit(this));
		backButton.setOnClickListener(new ResetPasswordActionClick(this));
		((LinearLayout)rootView.findViewById(R.id.userResetPaswordMain)).setOnClickListener(new ResetPasswordFinishClick(this));

	}
	
	/**
	 * This initializer runs after super(activity) but before the constructor body, so the handler
	 * is built while activity and fragment are still null.
	 */
	ResetPasswordHandler helper = new ResetPasswordHandler(this);
}
