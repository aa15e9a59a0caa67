/*
 * Builds a settings screen with two rows of segmented buttons: five choices for gpsTime and three
 * for channelRefreshTime. Both values are kept in the private "WEBIKE" SharedPreferences. The
 * constructor only records the activity, fragment and preferences. initView must run next, because
 * it inflates the layout, finds every button, attaches the touch and click listeners, loads the
 * stored values and paints both rows. The update methods repaint a row from its int field,
 * resetToDefaults restores the defaults in memory only, and savePreferences writes both values and
 * may then navigate to the configuration screen.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kh.webike.android.R;
import com.kh.webike.android.fragment.ConfigurationMainFragment;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.FragmentNavigator;

public class ChannelConfiguratioinFragmentView extends LinearLayout {

    // 引用Activity
    private Activity activity = null;

    // 引用Fragment
    private Fragment fragment = null;

    // 主要元素
    private View rootView = null;

    private LinearLayout headLayout = null;
    private Top_LinearLayout topLayout = null;

    private Button defaultButton = null;
    private ImageButton cancelButton = null;
    private TextView titleText = null;

    /**
     * Selected position refresh value. 60 is the default here, in initView's preference fallback
     * and in resetToDefaults. updatePosButtons highlights a button only for 1, 10, 30, 60 or 180.
     */
    int gpsTime = 60;
    /**
     * Value shown by the three map buttons. 30 is the default, and only 10, 30 and 60 have a
     * matching button to highlight.
     */
    int channelRefreshTime = 30;

    // 位置刷新设置按钮
    CheckLeftLayout posFirstBtn = null;
    CheckCenterLayout posSecondBtn = null;
    CheckCenterLayout posThirdBtn = null;
    CheckCenterLayout posFourthBtn = null;
    CheckRightLayout posFifthBtn = null;

    // 地图放大缩小设置按钮
    CheckLeftLayout mapFirstBtn = null;
    CheckCenterLayout mapSecondBtn = null;
    CheckRightLayout mapThirdBtn = null;

    // 配置信息
    private SharedPreferences preferences = null;
    
    /**
     * Holds the most recently constructed view, and each new construction replaces it. getInstance
     * returns it, or null before any view has been built.
     */
    private static ChannelConfiguratioinFragmentView instance;

    /**
     * 构造函数
     *
     * @param act 自身所处的Activity
     */
    public ChannelConfiguratioinFragmentView(Activity act, Fragment fragment) {
        super(act);
        this.activity = act;
        this.fragment = fragment;
        // Both keys, gpsTime and channelRefreshTime, are read and written through this one private
        // preferences file, so initView and savePreferences see the same data.
        this.preferences = this.activity.getSharedPreferences("WEBIKE", Context.MODE_PRIVATE);
        instance = this;
    }
    
    public static ChannelConfiguratioinFragmentView getInstance(){
    	return instance;
    }

    /**
     * 更新刷新地图大小尺寸显示
     */
    final void updateMapButtons(){
    	// Every button is first reset to its normal background and colour so that at most one
    	// stays highlighted; without this, a previous choice would stay white after the value
    	// changes. The buttons must already have been assigned by initView, or these calls reach
    	// null fields.
    	mapFirstBtn.getLinearLayout().setBackgroundResource(R.drawable.check_left_bg_normal);
		mapFirstBtn.getTextView().setTextColor(getResources().getColor(R.color.sit_check_color));
		mapSecondBtn.getLinearLayout().setBackgroundResource(R.drawable.check_center_bg_normal);
		mapSecondBtn.getTextView().setTextColor(getResources().getColor(R.color.sit_check_color));
		mapThirdBtn.getLinearLayout().setBackgroundResource(R.drawable.check_right_bg_normal);
		mapThirdBtn.getTextView().setTextColor(getResources().getColor(R.color.sit_check_color));

        // Example: channelRefreshTime 30 highlights only mapSecondBtn. A value outside 10, 30 and
        // 60 matches no case and leaves all three buttons in their normal state.
        switch (this.channelRefreshTime) {
            case 10:
            	mapFirstBtn.getLinearLayout().setBackgroundResource(R.drawable.check_left_bg_up);
        		mapFirstBtn.getTextView().setTextColor(getResources().getColor(R.color.sit_white));
                break;

            case 30:
            	mapSecondBtn.getLinearLayout().setBackgroundResource(R.drawable.check_center_bg_up);
            	mapSecondBtn.getTextView().setTextColor(getResources().getColor(R.color.sit_white));
                break;

            case 60:
            	mapThirdBtn.getLinearLayout().setBackgroundResource(R.drawable.check_right_bg_up);
            	mapThirdBtn.getTextView().setTextColor(getResources().getColor(R.color.sit_white));
                break;
        }
    }

    /**
     * 更新刷新间隔时间显示
     */
    final void updatePosButtons(){
    	// Uses the same reset-then-highlight scheme as updateMapButtons, applied to the five
    	// position buttons.
    	posFirstBtn.getLinearLayout().setBackgroundResource(R.drawable.check_left_bg_normal);
    	posFirstBtn.getTextView().setTextColor(getResources().getColor(R.color.sit_check_color));
    	posSecondBtn.getLinearLayout().setBackgroundResource(R.drawable.check_center_bg_normal);
    	posSecondBtn.getTextView().setTextColor(getResources().getColor(R.color.sit_check_color));
    	posThirdBtn.getLinearLayout().setBackgroundResource(R.drawable.check_center_bg_normal);
    	posThirdBtn.getTextView().setTextColor(getResources().getColor(R.color.sit_check_color));
    	posFourthBtn.getLinearLayout().setBackgroundResource(R.drawable.check_center_bg_normal);
    	posFourthBtn.getTextView().setTextColor(getResources().getColor(R.color.sit_check_color));
    	posFifthBtn.getLinearLayout().setBackgroundResource(R.drawable.check_right_bg_normal);
    	posFifthBtn.getTextView().setTextColor(getResources().getColor(R.color.sit_check_color));
        // Example: gpsTime 180 lights posFifthBtn with the right-edge background. A stored value
        // such as 5 matches nothing and leaves the whole row unselected.
        switch (this.gpsTime) {
            case 1:
            	posFirstBtn.getLinearLayout().setBackgroundResource(R.drawable.check_left_bg_up);
            	posFirstBtn.getTextView().setTextColor(getResources().getColor(R.color.sit_white));
                break;

            case 10:
            	posSecondBtn.getLinearLayout().setBackgroundResource(R.drawable.check_center_bg_up);
            	posSecondBtn.getTextView().setTextColor(getResources().getColor(R.color.sit_white));
                break;

            case 30:
            	posThirdBtn.getLinearLayout().setBackgroundResource(R.drawable.check_center_bg_up);
            	posThirdBtn.getTextView().setTextColor(getResources().getColor(R.color.sit_white));
                break;

            case 60:
            	posFourthBtn.getLinearLayout().setBackgroundResource(R.drawable.check_center_bg_up);
            	posFourthBtn.getTextView().setTextColor(getResources().getColor(R.color.sit_white));
                break;

            case 180:
            	posFifthBtn.getLinearLayout().setBackgroundResource(R.drawable.check_right_bg_up);
            	posFifthBtn.getTextView().setTextColor(getResources().getColor(R.color.sit_white));
                break;
        }
    }

    /**
     * 恢复默认值并更新显示
     */
    static void resetToDefaults(ChannelConfiguratioinFragmentView view) {
        // Only the in-memory fields and the display change. Nothing is written to preferences
        // here, so the defaults persist only if savePreferences runs afterwards.
        view.gpsTime = 60;
        view.channelRefreshTime = 30;
        view.updateMapButtons();
        view.updatePosButtons();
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
        // Inflating with this view as the parent attaches the layout's children to it, so the
        // findViewById lookups on rootView below can find the buttons.
        this.rootView = ((LayoutInflater) this.activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.channel_configuration_fragment_layout, this);

        // 初始化头部标题节点
        this.topLayout = new Top_LinearLayout(this.activity);
        // The header bar is built in code and added to headLayout. Its right text button becomes
        // the default-value button and its left image button becomes the cancel button.
        this.topLayout.setTopMode(2);
        this.topLayout.initViews();
        this.headLayout = (LinearLayout) this.rootView.findViewById(R.id.headLayout);
        AppUtils.setViewSize(this.activity, this.headLayout, ViewGroup.LayoutParams.MATCH_PARENT, 100);
        this.headLayout.addView(this.topLayout);
        this.defaultButton = this.topLayout.getRightTextBtn();
        this.cancelButton = this.topLayout.getLeftImgBtn();
        this.titleText = this.topLayout.getTitleText();

        this.titleText.setText(this.activity.getString(R.string.channelConfiguration));
        this.defaultButton.setText(this.activity.getString(R.string.defaultValue));

        // 初始化位置刷新设置按钮
        this.posFirstBtn = (CheckLeftLayout) this.rootView.findViewById(R.id.posBtn01);
        this.posFirstBtn.getTextView().setText(this.activity.getString(R.string.noLimit));
        this.posSecondBtn = (CheckCenterLayout) this.rootView.findViewById(R.id.posBtn02);
        this.posSecondBtn.getTextView().setText(this.activity.getString(R.string.pos_one));
        this.posThirdBtn = (CheckCenterLayout) this.rootView.findViewById(R.id.posBtn03);
        this.posThirdBtn.getTextView().setText(this.activity.getString(R.string.pos_two));
        this.posFourthBtn = (CheckCenterLayout) this.rootView.findViewById(R.id.posBtn04);
        this.posFourthBtn.getTextView().setText(this.activity.getString(R.string.pos_three));
        this.posFifthBtn = (CheckRightLayout) this.rootView.findViewById(R.id.posBtn05);
        this.posFifthBtn.getTextView().setText(this.activity.getString(R.string.pos_four));

        // 初始化地图尺寸设置按钮
        this.mapFirstBtn = (CheckLeftLayout) this.rootView.findViewById(R.id.mapBtn01);
        this.mapFirstBtn.getTextView().setText(this.activity.getString(R.string.map_one));
        this.mapSecondBtn = (CheckCenterLayout) this.rootView.findViewById(R.id.mapBtn02);
        this.mapSecondBtn.getTextView().setText(this.activity.getString(R.string.map_two));
        this.mapThirdBtn = (CheckRightLayout) this.rootView.findViewById(R.id.mapBtn03);
        this.mapThirdBtn.getTextView().setText(this.activity.getString(R.string.map_three));

        // 设置位置刷新设置点击监听器
        this.posFirstBtn.setOnTouchListener(new ChannelFirstTabTouchListener(this));
        this.posFirstBtn.setOnClickListener(new ChannelAngle1ClickListener(this));
        this.posSecondBtn.setOnTouchListener(new ChannelFifthTabTouchListener(this));
        this.posSecondBtn.setOnClickListener(new ChannelAngle10ClickListener(this));
        this.posThirdBtn.setOnTouchListener(new ChannelSixthTabTouchListener(this));
        this.posThirdBtn.setOnClickListener(new ChannelAngle30ClickListener(this));
        this.posFourthBtn.setOnTouchListener(new CenterCheckTouchListener(this));
        this.posFourthBtn.setOnClickListener(new SmsResendClickListener(this));
        this.posFifthBtn.setOnTouchListener(new RightCheckTouchListener(this));
        this.posFifthBtn.setOnClickListener(new ChannelAngle180ClickListener(this));

        // 设置地图尺寸设置点击监听器
        this.mapFirstBtn.setOnTouchListener(new ChannelSecondTabTouchListener(this));
        this.mapFirstBtn.setOnClickListener(new ChannelValue10ClickListener(this));
        this.mapSecondBtn.setOnTouchListener(new ChannelThirdTabTouchListener(this));
        this.mapSecondBtn.setOnClickListener(new ChannelValue30ClickListener(this));
        this.mapThirdBtn.setOnTouchListener(new ChannelFourthTabTouchListener(this));
        this.mapThirdBtn.setOnClickListener(new ChannelValue60ClickListener(this));

        // 设置头部点击监听事件
        this.defaultButton.setOnClickListener(new ChannelConfigClickListener(this));
        this.cancelButton.setOnClickListener(new ChannelRetryClickListener(this));

        // 获取配置信息
        this.gpsTime = this.preferences.getInt("gpsTime", 60);
        this.channelRefreshTime = this.preferences.getInt("channelRefreshTime", 30);

        // 更新状态
        this.updatePosButtons();
        this.updateMapButtons();
    }

    /**
     * 保存配置信息
     */
    public final void savePreferences() {
        // 将位置刷新时间存到配置信息
        SharedPreferences.Editor editor1 = this.preferences.edit();
        editor1.putInt("gpsTime", this.gpsTime);
        editor1.commit();

        // 将地图尺寸存到配置信息
        SharedPreferences.Editor editor2 = this.preferences.edit();
        editor2.putInt("channelRefreshTime", this.channelRefreshTime);
        editor2.commit();

        // Navigation happens only when the owning fragment is a ConfigurationMainFragment.
        // Otherwise the values are saved and the screen stays where it is.
        if (this.fragment instanceof ConfigurationMainFragment) {
            FragmentNavigator.showConfiguration(this.activity,  this.fragment);
        }
    }
}
