/*
 * Edits the joining way of an existing activity and sends the change on a background thread.
 * initView inflates the layout, finds the check boxes, password field, change-password button and
 * save button, attaches listeners that receive this view, and calls updateViews to show the
 * controls for joinType. saveJoinType writes joinType and password into the bean; when the
 * password rules pass, submitChanges shows a progress dialog and starts a ModifyRequestTask
 * thread. The static helpers store returned values locally, report success, failure or a missing
 * login through one shared AlertDialog, and leave the screen via backToConfiguration or
 * saveAndClose.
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
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kh.webike.android.R;
import com.kh.webike.android.SitApplication;
import com.kh.webike.android.activity.MainFragmentActivity;
import com.kh.webike.android.bean.ActivityBean;
import com.kh.webike.android.fragment.ChannelMain2Fragment;
import com.kh.webike.android.fragment.ConfigurationMainFragment;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.DensityUtil;
import com.kh.webike.android.util.DialogUtils;
import com.kh.webike.android.util.FragmentNavigator;

import java.util.Map;

public class ChannelLoginTypeModifyFragmentView extends LinearLayout {

    // 引用Activity
    Activity activity = null;

    // 引用Fragment
    Fragment fragment = null;

    // SIT应用
    SitApplication app = null;

    // 对话框
    AlertDialog dialog = null;

    // 主要元素
    private View rootView = null;

    private LinearLayout headLayout = null;
    private Top_LinearLayout topLayout = null;
    private ImageButton cancelButton = null;
    private TextView titleText = null;

    private CheckBox pwdCheck = null;
    private CheckBox applyCheck = null;

    private ImageView pwdImage = null;
    private ImageView applyImage = null;

    LinearLayout pwdEditLayout = null;
    private EditTextLinearLayout pwdEditView = null;
    EditText pwdEdit = null;
    Button showButton = null;

    private Button saveButton = null;
    Button modifyPwdButton = null;
    LinearLayout placeholderLayout = null;

    private View dividerLine = null;

    // 已激活选项
    int joinType = 3;

    // 活动密码选项是否需要
    boolean pwdChecked = false;

    // 申请审查选项是否需要
    boolean applyChecked = false;

    // 是否需要刷新
    private boolean needsRefresh = false;

    // 是否是新活动
    private boolean isNew = true;

    // 活动Bean类
    ActivityBean activityBean = null;

    // 活动ID 活动标题
    private String activityId = null;
    private String activityTitle = null;

    // 参数列表
    Map params = null;

    // 请求处理
    ModifyResultHandler callback = new ModifyResultHandler(this);
    
    /**
     * Holds the last constructed view as a strong static reference. getInstance returns it, or
     * null before the first construction.
     */
    private static ChannelLoginTypeModifyFragmentView instance;

    /**
     * 构造函数
     *
     * @param act 自身所处的Activity
     */
    public ChannelLoginTypeModifyFragmentView(Activity act, Fragment fragment, ActivityBean bean, String id, String title, boolean refresh) {
        super(act);
        this.activity = act;
        this.fragment = fragment;
        this.app = (SitApplication) this.activity.getApplication();
        this.activityBean = bean;
        this.activityId = id;
        this.activityTitle = title;
        this.needsRefresh = refresh;

        // Integer.parseInt throws NumberFormatException for a non-numeric join type. Unlike the
        // creation screen, the bean's password is not loaded here, and updateViews always clears
        // the field.
        if (bean != null) {
            this.joinType = Integer.parseInt(bean.getJoinType());
            this.isNew = false;
        }
        
        instance = this;
    }

    /**
     * 将返回的参加方式和密码更新到本地活动数据
     */
    static void updateLocalActivity(ChannelLoginTypeModifyFragmentView view, Map map) {
        // Each value is taken from the result map only when it is present and non-empty once
        // converted to a string. Example: activityid "12", jointype "2" and an empty password
        // update the join type of the matching local bean and leave its password unchanged.
        if (map.get("activityid") != null && !TextUtils.isEmpty(String.valueOf(map.get("activityid")))) {
            // The local copy is looked up by activity id together with the current user id. If no
            // copy exists, nothing is updated and no fragment is notified.
            ActivityBean bean = view.app.getBannerManager()
                    .findByActivityAndUser(String.valueOf(map.get("activityid")), AppUtils.getUserId(view.activity));
            if (bean != null) {
                if (map.get("jointype") != null && !TextUtils.isEmpty(String.valueOf(map.get("jointype")))) {
                    bean.setJoinType(String.valueOf(map.get("jointype")));
                }
                if (map.get("password") != null && !TextUtils.isEmpty(String.valueOf(map.get("password")))) {
                    bean.setPassword(String.valueOf(map.get("password")));
                }
                // The changed bean is first saved through the banner manager. Then, when the owner
                // is a ChannelMain2Fragment, it is passed to addOrUpdateActivity with true and -1.
                view.app.getBannerManager().update(bean);
                if (view.fragment instanceof ChannelMain2Fragment) {
                    ((ChannelMain2Fragment) view.fragment).addOrUpdateActivity(bean, true, -1);
                }
            }
        }
    }

    /**
     * 显示修改成功对话框
     */
    static void showModifySuccessDialog(ChannelLoginTypeModifyFragmentView view) {
        // A new dialog is built only when none is showing, so repeated results cannot stack
        // dialogs. Its OK listener and its cancel listener both receive this view.
        if (view.dialog == null || !view.dialog.isShowing()) {
            ModifyDialogOkListener okListener = new ModifyDialogOkListener(view);
            view.dialog = DialogUtils.buildDialog(view.activity, view.activity.getString(R.string.channelJoiningWay), view.activity.getString(R.string.alert_modifyactivity_success), true, view.activity.getString(R.string.confirm), null, okListener, null).create();
            view.dialog.setOnCancelListener(new ModifyDialogCancelListener(view));
            view.dialog.show();
        }
    }
    
    public static ChannelLoginTypeModifyFragmentView getInstance(){
    	return instance;
    }

    /**
     * 显示修改失败对话框
     */
    static void showModifyErrorDialog(ChannelLoginTypeModifyFragmentView view) {
        // Uses the same guard as the success dialog, but attaches no OK or cancel listener.
        if (view.dialog == null || !view.dialog.isShowing()) {
            view.dialog = DialogUtils.buildDialog(view.activity, view.activity.getString(R.string.channelJoiningWay), view.activity.getString(R.string.alert_modifyactivity_error), true, view.activity.getString(R.string.confirm), null, null, null).create();
            view.dialog.show();
        }
    }

    /**
     * 更新复选框选择状态
     */
    final void updateViews(){
        // Join types 3 and 1 include a password, so the field is hidden and the change-password
        // button is shown instead. Type 2 hides both and shows the placeholder row. Any other
        // value only clears both boxes and leaves the visibilities as they were.
        if (this.joinType == 3) {
            this.pwdCheck.setChecked(true);
            this.applyCheck.setChecked(true);
            modifyPwdButton.setVisibility(View.VISIBLE);
            pwdEditLayout.setVisibility(View.GONE);
            placeholderLayout.setVisibility(View.GONE);
        } else if (this.joinType == 1) {
            this.pwdCheck.setChecked(true);
            this.applyCheck.setChecked(false);
        	modifyPwdButton.setVisibility(View.VISIBLE);
            pwdEditLayout.setVisibility(View.GONE);
            placeholderLayout.setVisibility(View.GONE);
        } else if (this.joinType == 2) {
            this.pwdCheck.setChecked(false);
            this.applyCheck.setChecked(true);
        	modifyPwdButton.setVisibility(View.GONE);
            pwdEditLayout.setVisibility(View.GONE);
            placeholderLayout.setVisibility(View.VISIBLE);
        } else {
            this.pwdCheck.setChecked(false);
            this.applyCheck.setChecked(false);
        }

        // The field is emptied on every call, so a password must be typed again before
        // saveJoinType can submit join type 1 or 3.
        this.pwdEdit.setText("");
    }

    /**
     * 显示未登录无法操作对话框
     */
    static void showNoLoginDialog(ChannelLoginTypeModifyFragmentView view) {
        if (view.dialog == null || !view.dialog.isShowing()) {
            ModifyDialogOkListener2 okListener = new ModifyDialogOkListener2(view);
            view.dialog = DialogUtils.buildDialog(view.activity, view.activity.getString(R.string.modifyActivity), view.activity.getString(R.string.noLoginCannotOperation), true, view.activity.getString(R.string.confirm), null, okListener, null).create();
            view.dialog.setOnCancelListener(new ModifyCancelListener(view));
            view.dialog.show();
        }
    }

    final void submitChanges(){
    	// The progress dialog opened here is closed by backToConfiguration or saveAndClose. The
    	// request runs on a new thread, so this method returns immediately.
    	DialogUtils.showProgressDialog(activity, true);
    	
    	new Thread(new ModifyRequestTask(this)).start();
    }

    final void showPasswordDialog(){
        if (dialog == null || !dialog.isShowing()) {
            ModifyResetDialogOkListener okListener = new ModifyResetDialogOkListener(this);
            dialog = DialogUtils.buildDialog(activity, activity.getString(R.string.channelJoiningWay), activity.getString(R.string.modify_activity_join_pwd), true, activity.getString(R.string.confirm), null, okListener, null).create();
            dialog.setOnCancelListener(new ModifyResetDialogCancelListener(this));
            dialog.show();
        }
    }

    final void dismissDialog(){
        // Only a showing dialog is dismissed and cleared. A dialog that has already closed stays
        // referenced but no longer blocks the builders.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }

    final void hideKeyboard(){
    	DensityUtil.hideKeyboard(activity, this.pwdEdit);
    }

    /**
     * 记录参加方式与密码，密码长度须为6到16位才提交
     */
    static void saveJoinType(ChannelLoginTypeModifyFragmentView view) {
        // Requires activityBean to be non-null. Join type 2 clears the password and submits at
        // once. Types 1 and 3 need a trimmed password of 6 to 16 characters: "  abcdef  " trims to
        // 6 characters and is submitted, while "abc12" (5 characters) or an empty field opens the
        // password dialog instead. Any other join type submits nothing.
        view.activityBean.setJoinType(String.valueOf(view.joinType));
        if (!view.activityBean.getJoinType().equals("3") && !view.activityBean.getJoinType().equals("1")) {
            if (view.activityBean.getJoinType().equals("2")) {
                view.activityBean.setPassword(null);
                view.submitChanges();
            }
        } else {
            view.activityBean.setPassword(view.pwdEdit.getText().toString().trim());
            if (!TextUtils.isEmpty(view.activityBean.getPassword())) {
                if (view.activityBean.getPassword().length() >= 6 && view.activityBean.getPassword().length() <= 16) {
                    view.submitChanges();
                } else {
                    view.showPasswordDialog();
                }
            } else {
                view.showPasswordDialog();
            }
        }
    }

    /**
     * 切换密码的显示与隐藏
     */
    static void toggleShowPassword(ChannelLoginTypeModifyFragmentView view) {
        // The button label is the state: while it reads the show string, the text is masked.
        if (view.showButton.getText().equals(view.activity.getString(R.string.show))) {
            view.showButton.setText(view.activity.getString(R.string.hide));
            view.pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            view.showButton.setText(view.activity.getString(R.string.show));
            view.pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }

    /**
     * 关闭进度与对话框，返回设置页面
     */
    static void backToConfiguration(ChannelLoginTypeModifyFragmentView view) {
        // Closes the progress dialog from submitChanges, any shared dialog and the keyboard before
        // switching screens.
        DialogUtils.dismissProgressDialog();
        view.dismissDialog();
        view.hideKeyboard();
        // Switches the pager to page 4 and refreshes that fragment's user info only when the owner
        // is a ChannelMain2Fragment and a ConfigurationMainFragment instance exists. The cast
        // requires the activity to be a MainFragmentActivity.
        if (view.fragment instanceof ChannelMain2Fragment && ConfigurationMainFragment.getInstance() != null) {
            ((MainFragmentActivity) view.activity).getViewPager().setCurrentItem(4);
            ConfigurationMainFragment.getInstance().refreshUserInfo();
        }
    }

    /**
     * 获取自身所处的Activity
     *
     * @return
     */
    public final Activity getActivity() {
        return this.activity;
    }

    /**
     * 获取引用上一级Fragment
     *
     * @return
     */
    public final Fragment getFragment() {
        return this.fragment;
    }

    /**
     * 初始化元素
     */
    public final void initView() {
        this.rootView = ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.channel_login_type_modify_fragment_layout, this);

        // 初始化头部标题节点
        this.topLayout = new Top_LinearLayout(this.activity);
        // Unlike the other joining-way screens, no top mode is set before initViews, and only the
        // title and the left image button are used.
        this.topLayout.initViews();
        this.headLayout = (LinearLayout) this.rootView.findViewById(R.id.headLayout);
        AppUtils.setViewSize(this.activity, this.headLayout, ViewGroup.LayoutParams.MATCH_PARENT, 100);
        this.headLayout.addView(this.topLayout);
        this.titleText = this.topLayout.getTitleText();
        this.cancelButton = this.topLayout.getLeftImgBtn();

        this.titleText.setText(this.activity.getString(R.string.channelJoiningWay));

        // 初始化复选框
        this.pwdCheck = (CheckBox) this.rootView.findViewById(R.id.typePwdCheck);
        this.applyCheck = (CheckBox) this.rootView.findViewById(R.id.typeApplyCheck);

        // 初始化图像行
        this.pwdImage = (ImageView) this.rootView.findViewById(R.id.typePwdImg);
        AppUtils.setRelativeViewSize(this.activity, this.pwdImage, 184, 168);
        this.applyImage = (ImageView) this.rootView.findViewById(R.id.typeApplyImg);
        AppUtils.setRelativeViewSize(this.activity, this.applyImage, 184, 168);

        // 初始化输入行
        this.pwdEditLayout = (LinearLayout) this.rootView.findViewById(R.id.typePwdEditLayout);
        AppUtils.setRelativeViewSize(this.activity, this.pwdEditLayout, 440, 100);
        this.placeholderLayout = (LinearLayout) this.rootView.findViewById(R.id.placeholderLayout);
        AppUtils.setRelativeViewSize(this.activity, this.placeholderLayout, 440, 100);
        this.modifyPwdButton = (Button) this.rootView.findViewById(R.id.modifyPwdBtn);
        AppUtils.setRelativeViewSize(this.activity, this.modifyPwdButton, 680, 80);
        this.pwdEditView = (EditTextLinearLayout) this.rootView.findViewById(R.id.typePwdEdit);
        this.pwdEditView.getLeftImg().setVisibility(View.GONE);
        this.pwdEdit = this.pwdEditView.getEditText();
        this.showButton = this.pwdEditView.getRightBtn();
        this.pwdEdit.setHint(this.activity.getString(R.string.setPassword));
        this.pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        this.showButton.setText(this.activity.getString(R.string.show));

        // 初始化保存按钮
        this.saveButton = (Button) this.rootView.findViewById(R.id.saveBtn);
        AppUtils.setViewSize(this.activity, this.saveButton, ViewGroup.LayoutParams.MATCH_PARENT, 100);

        // 初始化分割线
        this.dividerLine = this.rootView.findViewById(R.id.dividerLine);
        AppUtils.hideView(this.dividerLine);

        // 设置更改密码事件监听器
        this.modifyPwdButton.setOnClickListener(new ModifyToggleClickListener(this));

        // 设置保存按钮点击事件
        this.saveButton.setOnClickListener(new ModifyRefreshClickListener(this));

        // 设置选框点击监听器
        this.pwdCheck.setOnCheckedChangeListener(new ModifyFirstCheckListener(this));
        this.applyCheck.setOnCheckedChangeListener(new ModifySecondCheckListener(this));

        // 设置显示按钮和确认、取消按钮点击事件
        this.showButton.setOnClickListener(new ModifyActionClickListener(this));
        this.cancelButton.setOnClickListener(new ModifyEditClickListener(this));

        LinearLayout mainLayout = (LinearLayout) this.rootView.findViewById(R.id.channelLoginTypeMainLayout);
        // Taps on the main layout go to a listener given this view, as do the save,
        // change-password, show and cancel controls above.
        mainLayout.setOnClickListener(new ModifySaveClickListener(this));

        if (this.activityBean != null) {
            TextUtils.isEmpty(this.activityBean.getJoinType());
        }

        // 更新图标
        this.updateViews();
    }

    /**
     * 提交完毕，关闭对话框与输入法并跳转
     */
    public final void saveAndClose() {
    	// Starts with the same steps as backToConfiguration: it closes the progress dialog, the
    	// shared dialog and the keyboard.
    	DialogUtils.dismissProgressDialog();
    	
        // 隐藏对话框
        this.dismissDialog();

        // 隐藏输入法
        this.hideKeyboard();

        // 跳转
        if (this.fragment instanceof ChannelMain2Fragment) {
            if (this.isNew) {
                ((ChannelMain2Fragment) this.fragment).getFragmentType();
            } else {
                // For an existing activity, fragment type 13 returns to the new-activity screen.
                // Any other type opens the activity detail screen and passes needsRefresh along.
                if (((ChannelMain2Fragment) this.fragment).getFragmentType() == 13) {
                    // 跳转到新建活动
                    FragmentNavigator.showNewActivity(this.activity, this.fragment, this.activityBean, this.activityId, this.activityTitle, true);
                } else {
                    // 跳转到活动总览
                    FragmentNavigator.showMyActivityDetail(this.activity, this.fragment, this.activityBean, this.activityId, this.activityTitle, this.needsRefresh, false, true);
                }
            }
            
        }
    }
}
