/*
 * Builds the joining-way screen for an activity, where a password check box, an application-review
 * check box and a password field define joinType and password. The constructor takes the initial
 * joinType and password from an existing ActivityBean; for a new activity it keeps the defaults of
 * 3 and no password. initView inflates the layout, wires the check boxes, show button, header
 * buttons and background to listeners given this view, and then calls updateViews to reflect
 * joinType. saveAndReturn copies the result into the bean of an existing activity and, for
 * fragment type 13, opens the new-activity screen.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.InputType;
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
import com.kh.webike.android.bean.ActivityBean;
import com.kh.webike.android.channel.Channel;
import com.kh.webike.android.fragment.ChannelMain2Fragment;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.DensityUtil;
import com.kh.webike.android.util.FragmentNavigator;

import java.lang.ref.WeakReference;

public class ChannelLoginTypeFragmentView extends LinearLayout {

    // 引用Activity
    Activity activity = null;

    /**
     * 引用Fragment
     */
    private Fragment fragment = null;

    // 主要元素
    private View rootView = null;

    private LinearLayout headLayout = null;
    private Top_LinearLayout topLayout = null;

    private ImageButton cancelButton = null;
    private ImageButton confirmButton = null;
    private TextView titleText = null;

    private CheckBox pwdCheck = null;
    private CheckBox applyCheck = null;

    private ImageView pwdImage = null;
    private ImageView applyImage = null;

    private LinearLayout pwdEditLayout = null;
    private EditTextLinearLayout pwdEditView = null;
    EditText pwdEdit = null;
    Button showButton = null;

    private View dividerLine = null;

    /**
     * 存储新建活动/更新活动的Bean类
     */
    private Channel channel = null;

    // 已激活选项
    int joinType = 3;

    // 活动密码选项是否需要
    boolean pwdRequired = false;

    // 申请审查选项是否需要
    boolean applyRequired = false;

    // 活动密码
    private String password = null;

    // 是否显示输入键盘
    private boolean showKeyboard = false;

    // 是否是新活动
    private boolean isNewActivity = true;

    // 活动Bean类
    private ActivityBean activityBean = null;

    // 活动ID 活动标题
    private String activityId = null;
    private String activityTitle = null;
    
    /**
     * A weak reference, so this static slot does not by itself keep the view alive. As a result,
     * getInstance can return null once the view has been collected.
     */
    private static WeakReference<ChannelLoginTypeFragmentView> instance;

    /**
     * 构造函数
     *
     * @param act 自身所处的Activity
     */
    public ChannelLoginTypeFragmentView(Activity act, Fragment fragment, ActivityBean bean, String id, String title) {
        super(act);
        this.activity = act;
        this.fragment = fragment;
        this.channel = null;
        this.activityBean = bean;
        this.activityId = id;
        this.activityTitle = title;
        this.showKeyboard = false;
        // An existing activity supplies its join type and password. Integer.parseInt throws
        // NumberFormatException if getJoinType returns null, an empty string or any other
        // non-decimal text.
        if (bean != null) {
            joinType = Integer.parseInt(bean.getJoinType());
            password = bean.getPassword();
            isNewActivity = false;
        }
        
        instance = new WeakReference<ChannelLoginTypeFragmentView>(this);
    }

    /**
     * 切换密码的显示与隐藏
     */
    static void toggleShowPassword(ChannelLoginTypeFragmentView view) {
        // The button's own label holds the state. While it reads the show string the text is
        // masked, so a tap reveals it and relabels the button hide; the else branch reverses this.
        if (view.showButton.getText().equals(view.activity.getString(R.string.show))) {
            view.showButton.setText(view.activity.getString(R.string.hide));
            view.pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        } else {
            view.showButton.setText(view.activity.getString(R.string.show));
            view.pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        }
    }
    
    public static ChannelLoginTypeFragmentView getInstance(){
    	// Returns null both before any construction and after the referenced view has been garbage
    	// collected.
    	return instance == null ? null : instance.get();
    }

    /**
     * 更新复选框选择状态
     */
    final void updateViews(){
        // Example: a bean with join type "1" checks the password box and unchecks the review box.
        // initView installs the check-change listeners before calling this, so each setChecked
        // here notifies them whenever the state actually changes.
        if (this.joinType == 3) {
            this.pwdCheck.setChecked(true);
            this.applyCheck.setChecked(true);
        } else if (this.joinType == 1) {
            this.pwdCheck.setChecked(true);
            this.applyCheck.setChecked(false);
        } else if (this.joinType == 2) {
            this.pwdCheck.setChecked(false);
            this.applyCheck.setChecked(true);
        } else {
            this.pwdCheck.setChecked(false);
            this.applyCheck.setChecked(false);
        }

        // Shows the stored password, or an empty field when password is null, as it is for a new
        // activity.
        this.pwdEdit.setText(this.password);

        if (this.showKeyboard) {
            DensityUtil.toggleKeyboard(this.pwdEdit);
        }
    }

    final void focusPassword(){
        // 隐藏输入法
        DensityUtil.hideKeyboard(this.activity, this.pwdEdit);
    }

    /**
     * 获取自身所处的Activity
     *
     * @return
     */
    public final Activity getActivity() {
        return this.activity;
    }

    public final void saveAndReturn(boolean send){
        // 隐藏输入法
        this.focusPassword();
        // Nothing is saved unless the owning fragment is a ChannelMain2Fragment. In that case the
        // trimmed field text is always kept in password, even for a new activity.
        if (this.fragment instanceof ChannelMain2Fragment) {
            // 记录活动密码
            this.password = this.pwdEdit.getText().toString().trim();
            // For a new activity the bean is null, so both the bean update and the navigation are
            // skipped.
            if (!this.isNewActivity) {
                // With send false the bean keeps its old values, but the navigation below still
                // happens.
                if (send) {
                    // 参加方式
                    this.activityBean.setJoinType(String.valueOf(this.joinType));

                    // 活动密码
                    if (this.joinType == 1 || this.joinType == 3) {
                        this.activityBean.setPassword(this.pwdEdit.getText().toString().trim());
                    }
                }

                // Returns to the new-activity screen only for fragment type 13. For any other type
                // the method ends after the bean update.
                if (((ChannelMain2Fragment) this.fragment).getFragmentType() == 13) {
                    FragmentNavigator.showNewActivity(this.activity, this.fragment, this.activityBean, this.activityId, this.activityTitle, true);
                }
            }
        }
    }

    /**
     * 获取引用上一级Fragment
     *
     * @return
     */
    public final Fragment getFragment() {
        return this.fragment;
    }

    public final boolean hasActivity() {
        return this.channel != null || this.activityBean != null;
    }

    /**
     * 初始化元素
     */
    public final void initView() {
        // Inflated into this view; every findViewById lookup below depends on this step.
        this.rootView = ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.channel_login_type_fragment_layout, this);

        // 初始化头部标题节点
        this.topLayout = new Top_LinearLayout(this.activity);
        // Header mode 3 supplies left and right image buttons, used here as cancel and confirm,
        // each sized and given margins through AppUtils.
        this.topLayout.setTopMode(3);
        this.topLayout.initViews();
        this.headLayout = (LinearLayout) this.rootView.findViewById(R.id.headLayout);
        AppUtils.setViewSize(this.activity, this.headLayout, ViewGroup.LayoutParams.MATCH_PARENT, 100);
        this.headLayout.addView(this.topLayout);
        this.titleText = this.topLayout.getTitleText();
        this.cancelButton = this.topLayout.getLeftImgBtn();
        AppUtils.setRelativeViewSize(this.activity, this.cancelButton, 70, 70);
        AppUtils.setRelativeViewMargins(this.activity, this.cancelButton, -1, -1, 30, -1);
        this.cancelButton.setImageResource(R.drawable.right_cancel_btn_selected);
        this.confirmButton = this.topLayout.getRightImgBtn();
        AppUtils.setRelativeViewSize(this.activity, this.confirmButton, 70, 70);
        AppUtils.setRelativeViewMargins(this.activity, this.confirmButton, -1, -1, -1, 30);
        this.confirmButton.setImageResource(R.drawable.left_confirm_btn_selected);

        this.titleText.setText(this.activity.getString(R.string.channelJoiningWay));

        // 初始化复选框
        this.pwdCheck = (CheckBox) rootView.findViewById(R.id.typePwdCheck);
        this.applyCheck = (CheckBox) rootView.findViewById(R.id.typeApplyCheck);

        // 初始化图像行
        this.pwdImage = (ImageView) this.rootView.findViewById(R.id.typePwdImg);
        AppUtils.setRelativeViewSize(this.activity, this.pwdImage, 184, 168);
        this.applyImage = (ImageView) this.rootView.findViewById(R.id.typeApplyImg);
        AppUtils.setRelativeViewSize(this.activity, this.applyImage, 184, 168);

        // 初始化输入行
        this.pwdEditLayout = (LinearLayout) this.rootView.findViewById(R.id.typePwdEditLayout);
        AppUtils.setRelativeViewSize(this.activity, this.pwdEditLayout, 440, 100);
        this.pwdEditView = (EditTextLinearLayout) this.rootView.findViewById(R.id.typePwdEdit);
        // The password row uses only the edit text and its right button, and the left image is
        // hidden. The field starts masked with the button labelled show, which is the state
        // toggleShowPassword expects.
        this.pwdEditView.getLeftImg().setVisibility(View.GONE);
        this.pwdEdit = this.pwdEditView.getEditText();
        this.showButton = this.pwdEditView.getRightBtn();
        this.pwdEdit.setHint(this.activity.getString(R.string.setPassword));
        this.pwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        this.showButton.setText(this.activity.getString(R.string.show));

        // 初始化分割线
        this.dividerLine = this.rootView.findViewById(R.id.dividerLine);
        AppUtils.hideView(this.dividerLine);

        // 设置选框点击监听器
        this.pwdCheck.setOnCheckedChangeListener(new LoginTypeFirstCheckListener(this));
        this.applyCheck.setOnCheckedChangeListener(new LoginTypeSecondCheckListener(this));

        // 设置显示按钮和确认、取消按钮点击事件
        this.showButton.setOnClickListener(new LoginTypeRefreshClickListener(this));
        this.confirmButton.setOnClickListener(new LoginTypeEnableClickListener(this));
        this.cancelButton.setOnClickListener(new LoginTypeDisableClickListener(this));

        // The main layout also gets a click listener, so taps outside the controls reach a
        // listener given this view.
        LinearLayout mainLayout = (LinearLayout) this.rootView.findViewById(R.id.channelLoginTypeMainLayout);
        mainLayout.setOnClickListener(new LoginTypeGoClickListener(this));

        // 更新显示
        this.updateViews();
    }
}
