/*
 * Lets a logged-in user change the password. The account's email is shown in a disabled field, and
 * the old and new passwords go into two masked fields with show/hide toggles. initView must run
 * first: it builds the form, wires the buttons and looks up the user by the index given to the
 * constructor. Saving checks both lengths on the UI thread, then shows a progress dialog and runs
 * PasswordChangeTask on a new thread. Every alert is stored in the one dialog field and is only
 * created when no alert is showing, so at most one alert from this view is on screen at a time.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.InputType;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kh.webike.android.R;
import com.kh.webike.android.SitApplication;
import com.kh.webike.android.bean.CurrentUserBean;
import com.kh.webike.android.fragment.ConfigurationMainFragment;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.DensityUtil;
import com.kh.webike.android.util.DialogUtils;
import com.kh.webike.android.util.FragmentNavigator;

import java.util.Map;

public class UserModifyPasswordFragmentView extends LinearLayout {

    /**
     * Set by each constructor call, so getInstance returns the last view built, or null before
     * any.
     */
    private static UserModifyPasswordFragmentView instance;

    //activity
    Activity activity = null;

    //fragment
    private Fragment fragment = null;

    //app
    private SitApplication app = null;

    /**
     * Shared by every alert this view builds; each show path checks it first, and onBackClick
     * dismisses it and sets it to null.
     */
    AlertDialog dialog = null;

    /*子元素*/
    //主view
    private View rootView = null;

    //标题头
    private LinearLayout headLayout = null;

    private Top_LinearLayout topLayout = null;

    private ImageButton backButton = null;

    private TextView titleView = null;

    private ImageView bgImage = null;

    private EditTextLinearLayout userNameLayout = null;

    private EditText userNameEdit = null;

    private EditTextLinearLayout oldPasswordLayout = null;

    EditText oldPasswordEdit = null;

    Button oldPasswordToggle = null;

    private EditTextLinearLayout newPasswordLayout = null;

    EditText newPasswordEdit = null;

    Button newPasswordToggle = null;

    private Button saveButton = null;

    /**
     * Passed to getUserById in initView to pick the user whose email is shown and who is handed to
     * the change task.
     */
    private int index = -1;

    /**
     * Holds the email read from userInfo, not a password.
     */
    private String password = null;

    /**
     * Stays null when the user is not logged in or the index lookup finds no one; savePassword
     * passes it to the change task unchanged.
     */
    CurrentUserBean userInfo = null;

    /**
     * Trimmed contents of the two password fields, written by savePassword before its length
     * checks.
     */
    String oldPwd = null;

    String newPwd = null;

    Map extras = null;

    PasswordMessageHandler listener = new PasswordMessageHandler(this);

    public UserModifyPasswordFragmentView(Activity activity, Fragment fragment, int index) {

        super(activity);

        this.activity = activity;

        this.fragment = fragment;

        this.index = index;

        //填入app
        app = (SitApplication) this.activity.getApplication();

        instance = this;

    }

    static void showModifySuccess(UserModifyPasswordFragmentView view) {
        // Shown only if no alert of this view is open; otherwise the call does nothing.
        if (view.dialog == null || !view.dialog.isShowing()) {
            view.dialog = DialogUtils.buildDialog(view.activity, view.activity.getString(R.string.alert_password_modify_success),
                    null, true, view.activity.getString(R.string.confirm), null, null, null).create();
            view.dialog.show();
        }
    }

    public static UserModifyPasswordFragmentView getInstance() {
        return instance;
    }

    static void showModifyFailed(UserModifyPasswordFragmentView view) {
        // Same guard as the success alert: an open alert makes this call do nothing.
        if (view.dialog == null || !view.dialog.isShowing()) {
            view.dialog = DialogUtils.buildDialog(view.activity, view.activity.getString(R.string.alert_password_modify_failed),
                    null, true, view.activity.getString(R.string.confirm), null, null, null).create();
            view.dialog.show();
        }
    }

    /**
     * Used when the old password breaks the length rule. The message matches the one savePassword
     * shows for a bad new password, but the OK and cancel listeners are different classes.
     */
    final void showLengthError() {
        if (dialog == null || !dialog.isShowing()) {
            PasswordOkListener lengthErrorOkListener = new PasswordOkListener(this);

            dialog = DialogUtils.buildDialog(activity, activity.getString(R.string.modifyPassword),
                    activity.getString(R.string.alert_password_length), true, activity.getString(R.string.confirm), null,
                    lengthErrorOkListener, null).create();

            dialog.setOnCancelListener(new PasswordCancelListener(this));
            dialog.show();
        }
    }

    /**
     * Has its own OK and cancel listeners, unlike the length alerts, and is skipped when any alert
     * is already open.
     */
    static void showOldPasswordError(UserModifyPasswordFragmentView view) {
        if (view.dialog == null || !view.dialog.isShowing()) {
            PasswordDialogOkListener oldPasswordErrorOkListener = new PasswordDialogOkListener(view);

            view.dialog = DialogUtils.buildDialog(view.activity, view.activity.getString(R.string.modifyPassword),
                    view.activity.getString(R.string.alert_oldpwd_error), true, view.activity.getString(R.string.confirm), null,
                    oldPasswordErrorOkListener, null).create();

            view.dialog.setOnCancelListener(new PasswordDialogCancelListener(view));
            view.dialog.show();
        }
    }

    /**
     * Hides the soft keyboard for both password fields; the typed text stays in them.
     */
    final void clearInputs() {
        DensityUtil.hideKeyboard(activity, newPasswordEdit);

        DensityUtil.hideKeyboard(activity, oldPasswordEdit);
    }

    /**
     * Both values are trimmed, then each must be 6 to 16 characters, and the old one is checked
     * first. Example: old "abc12" (5) calls showLengthError. Old "secret12" (8) with new "x" (1)
     * shows the same message through the inline dialog. With both at 8 characters, the keyboard is
     * hidden, progress is shown and the change task starts.
     */
    static void savePassword(UserModifyPasswordFragmentView view) {
        view.oldPwd = view.oldPasswordEdit.getText().toString().trim();
        view.newPwd = view.newPasswordEdit.getText().toString().trim();

        //密码长度须为6到16位
        if (!TextUtils.isEmpty(view.oldPwd) && view.oldPwd.length() >= 6 && view.oldPwd.length() <= 16) {
            if (!TextUtils.isEmpty(view.newPwd) && view.newPwd.length() >= 6 && view.newPwd.length() <= 16) {
                view.clearInputs();
                CurrentUserBean user = view.userInfo;
                // Progress is shown before the thread starts; onBackClick dismisses it if the user
                // leaves.
                DialogUtils.showProgressDialog(view.activity, true);
                new Thread(new PasswordChangeTask(view, user)).start();
            } else if (view.dialog == null || !view.dialog.isShowing()) {
                PasswordErrorOkListener lengthErrorOkListener = new PasswordErrorOkListener(view);

                view.dialog = DialogUtils.buildDialog(view.activity, view.activity.getString(R.string.modifyPassword),
                        view.activity.getString(R.string.alert_password_length), true, view.activity.getString(R.string.confirm),
                        null, lengthErrorOkListener, null).create();

                view.dialog.setOnCancelListener(new PasswordErrorCancelListener(view));
                view.dialog.show();
            }
        } else {
            view.showLengthError();
        }
    }

    //切换新密码的显示/隐藏
    static void toggleNewPasswordVisibility(UserModifyPasswordFragmentView view) {
        // The button label holds the state. While it reads the show string the field is masked, so
        // a press switches to visible-password input and relabels the button hide; the other
        // branch restores masking and the show label.
        if (view.newPasswordToggle.getText().equals(view.activity.getString(R.string.show))) {
            view.newPasswordToggle.setText(view.activity.getString(R.string.hide));
            view.newPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
        } else {
            view.newPasswordToggle.setText(view.activity.getString(R.string.show));
            view.newPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
    }

    //切换旧密码的显示/隐藏
    static void toggleOldPasswordVisibility(UserModifyPasswordFragmentView view) {
        // The same switch, applied to the old password field and its button.
        if (view.oldPasswordToggle.getText().equals(view.activity.getString(R.string.show))) {
            view.oldPasswordToggle.setText(view.activity.getString(R.string.hide));
            view.oldPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT);
        } else {
            view.oldPasswordToggle.setText(view.activity.getString(R.string.show));
            view.oldPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
        }
    }

    public final Activity getActivity() {
        return activity;
    }

    public final Fragment getFragment() {
        return fragment;
    }

    public final void initView() {
        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        rootView = inflater.inflate(R.layout.user_modify_password_fragment_layout, this);

        //加载布局
        topLayout = new Top_LinearLayout(activity);
        topLayout.initViews();

        headLayout = (LinearLayout) rootView.findViewById(R.id.headLayout);
        AppUtils.setViewSize(activity, headLayout, -1, 100);
        headLayout.addView(topLayout);

        backButton = topLayout.getLeftImgBtn();
        titleView = topLayout.getTitleText();
        titleView.setText(activity.getString(R.string.modifyPassword));

        bgImage = (ImageView)rootView.findViewById(R.id.userLoginTopBgOne);

        FrameLayout.LayoutParams bgParams = (FrameLayout.LayoutParams)bgImage.getLayoutParams();
        // The background image is scaled for the device from 724 by 140 units and then set to
        // GONE, so it takes no layout space.
        bgParams.width = DensityUtil.scaleToDevice(activity, 724);
        bgParams.height = DensityUtil.scaleToDevice(activity, 140);
        bgImage.setLayoutParams(bgParams);
        bgImage.setVisibility(View.GONE);

        userNameLayout = (EditTextLinearLayout)rootView.findViewById(R.id.etUserName);
        AppUtils.setViewSize(activity, userNameLayout, 614, 84);
        userNameLayout.getLeftImg().setImageResource(R.drawable.mail_small);
        userNameLayout.getRightBtn().setVisibility(View.GONE);
        userNameEdit = userNameLayout.getEditText();
        // The email field is display only; it is disabled here and again once the user is found.
        userNameEdit.setEnabled(false);

        oldPasswordLayout = (EditTextLinearLayout)rootView.findViewById(R.id.etUserPasswordOld);
        AppUtils.setViewSize(activity, oldPasswordLayout, 614, 84);
        oldPasswordLayout.getLeftImg().setImageResource(R.drawable.lock_small);
        oldPasswordToggle = oldPasswordLayout.getRightBtn();
        oldPasswordEdit = oldPasswordLayout.getEditText();
        oldPasswordToggle.setText(activity.getString(R.string.show));
        oldPasswordEdit.setHint(activity.getString(R.string.oldPassword));
        oldPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);

        newPasswordLayout = (EditTextLinearLayout)rootView.findViewById(R.id.etUserPasswordNew);
        AppUtils.setViewSize(activity, newPasswordLayout, 614, 84);
        newPasswordLayout.getLeftImg().setImageResource(R.drawable.lock_01_small);
        newPasswordToggle = newPasswordLayout.getRightBtn();
        newPasswordEdit = newPasswordLayout.getEditText();
        newPasswordToggle.setText(activity.getString(R.string.show));
        newPasswordEdit.setHint(activity.getString(R.string.newPassword));
        newPasswordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);

        saveButton = (Button) rootView.findViewById(R.id.saveBtn);

        saveButton.setOnClickListener(new PasswordClickListener(this));

        newPasswordToggle.setOnClickListener(new PasswordSubmitListener(this));

        oldPasswordToggle.setOnClickListener(new PasswordResetListener(this));

        backButton.setOnClickListener(new PasswordEditListener(this));

        LinearLayout changeMainLayout = (LinearLayout)rootView.findViewById(R.id.userModifyPasswordMain);
        changeMainLayout.setOnClickListener(new PasswordRefreshListener(this));

        //未登录，提示
        if (AppUtils.isLoggedIn(activity)) {
            //获取用户名
            userInfo = app.getRouteManager().getUserById(index);

            // A logged-in user the index does not find leaves the email field empty and brings up
            // the input-data error alert. A found user with an empty email also leaves it empty,
            // but with no alert.
            if (userInfo != null) {
                password = userInfo.getEmail();

                if (userInfo != null && !TextUtils.isEmpty(password)) {
                    userNameEdit.setText(password);
                }

                userNameEdit.setEnabled(false);
            } else {
                if (dialog == null || !dialog.isShowing()) {
                    dialog = DialogUtils.buildDialog(activity, activity.getString(R.string.modifyPassword),
                             activity.getString(R.string.alert_input_data_error), true, activity.getString(R.string.confirm),
                             null, null, null).create();

                    dialog.show();
                }
            }
        } else {
            // When not logged in, only the no-login alert appears, and userInfo stays null for any
            // later save.
            if (dialog == null || !dialog.isShowing()) {
                dialog = DialogUtils.buildDialog(activity, activity.getString(R.string.modifyPassword),
                         activity.getString(R.string.noLogin), false, activity.getString(R.string.confirm),
                         null, null, null).create();

                dialog.show();
            }
        }

    }

    /**
     * Dismisses the progress dialog and any open alert, then nulls the field so later show calls
     * find no dialog. It navigates back to user information only under ConfigurationMainFragment.
     */
    public final void onBackClick() {
        DialogUtils.dismissProgressDialog();

        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }

        if (fragment instanceof ConfigurationMainFragment) {
            FragmentNavigator.showUserInformation(activity, fragment, true);
        }
    }

}
