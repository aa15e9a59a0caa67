/*
 * A test form that sends a "sport_offset" style request built from editable fields. onCreateView
 * builds the header, binds seven text fields and a submit button, and fills the fields with preset
 * values. The submit listener is built with this fragment and can call submitRequest, which shows
 * a progress dialog and then runs SportOffsetSendTask on a new thread. requestHandler is also
 * built with this fragment, so the task and the handler can reach its fields. The back listener
 * can call backToTestMain.
 */
package com.kh.webike.android.test;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kh.webike.android.BaseFragment;
import com.kh.webike.android.R;
import com.kh.webike.android.util.DensityUtil;
import com.kh.webike.android.util.DialogUtils;
import com.kh.webike.android.util.FragmentNavigator;
import com.kh.webike.android.view.Top_LinearLayout;

public class TestGetSportOffsetInfoFragment extends BaseFragment{
	//=====声明所需全局变量=================================================
	//所属Activity
	FragmentActivity activity = null;
	//根View对象
	private View rootView = null;
	//顶部标题布局
	private LinearLayout headLayout = null;
	//手动刷新顶部标题布局对象
	private Top_LinearLayout topLayout = null;
	//手动刷新顶部返回按钮对象
	private Button backButton = null;
	/**
	 * The right header button. It is labelled "待定" and then hidden, so it takes no part in the
	 * form.
	 */
	private Button submitTipButton = null;
	//标题textview
	private TextView titleView = null;
	//action
	private EditText actionEdit = null;
	//message
	private EditText messageEdit = null;
	//os
	private EditText osEdit = null;
	//ver
	private EditText verEdit = null;
	//user_type
	private EditText userTypeEdit = null;
	//sport_id 
	private EditText sportIdEdit = null;
	//share_id 
	private EditText shareIdEdit = null;
	//提交button
	private Button submitButton = null;
	//==================================================================
	
	//手动刷新handler
	SportOffsetHandler requestHandler = new SportOffsetHandler(this);
	
	//返回测试首页
	void backToTestMain() {
		// A new TestMainFragment is created on every call. Unlike the database screen's
		// backToTestMain, no existing home fragment is looked up by tag.
		FragmentNavigator.switchFragment(activity, this, new TestMainFragment(), null,
				"TestGetSportOffsetInfoFragment", "TestMainFragment");
	}
	
	//显示加载提示并在后台线程中提交请求
	void submitRequest() {
		// The dialog is shown before the thread starts, so it is already up while the request
		// runs. Nothing in this class dismisses it.
		DialogUtils.showProgressDialog(activity, true);
		new Thread(new SportOffsetSendTask(this)).start();
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		//获取所属activity
		activity = getActivity();
	}
	
	/**
	 * The fields are looked up and refilled with presets each time the view is created. Any edits
	 * the user made are lost whenever the view is rebuilt.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		//进行根部布局
		rootView = inflater.inflate(R.layout.test_getsport_offset_info_layout, container, false);
		//=====fragment顶部布局=========================================================================================
		//添加顶部布局
		topLayout = new Top_LinearLayout(activity);
		//设置顶部标题模式为1
		topLayout.setTopMode(1);
		//初始化控件
		topLayout.initViews();
		//获取head布局
		headLayout = (LinearLayout) rootView.findViewById(R.id.headLayout);
		// The cast needs headLayout's parent to be a LinearLayout. The header height is 100 units
		// scaled by DensityUtil.
		LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) headLayout.getLayoutParams();
		params.height = DensityUtil.scaleToDevice(activity, 100);
		//设置headLayout的高度
		headLayout.setLayoutParams(params);
		//将Top_layoutout加入到headLayout中
		headLayout.addView(topLayout);
		//获取标题按钮
		titleView = topLayout.getTitleText();
		//获取back按钮
		backButton = topLayout.getLeftTextBtn();
		//获取submit tip按钮
		submitTipButton = topLayout.getRightTextBtn();
		//设置标题内容
		titleView.setText("获取sport_offset文件");
		//设置back按钮内容
		backButton.setText("返回");
		//设置submitTip按钮内容
		submitTipButton.setText("待定");
		//不显示右侧按钮
		submitTipButton.setVisibility(View.GONE);
		//====================================================================================================================
		//action
		actionEdit = (EditText) rootView.findViewById(R.id.actionEt);
		//message
		messageEdit = (EditText) rootView.findViewById(R.id.messageEt);
		//os
		osEdit = (EditText) rootView.findViewById(R.id.osEt);
		//ver
		verEdit = (EditText) rootView.findViewById(R.id.verEt);
		//user_type
		userTypeEdit = (EditText) rootView.findViewById(R.id.usertypeEt);
		//sport_id 
		sportIdEdit = (EditText) rootView.findViewById(R.id.sport_idEt);
		//share_id 
		shareIdEdit = (EditText) rootView.findViewById(R.id.share_idEt);
		//提交button
		submitButton = (Button) rootView.findViewById(R.id.submitBtn);
		//返回按钮
		backButton.setOnClickListener(new SportOffsetClickListener(this));
		//提交按钮
		submitButton.setOnClickListener(new SportOffsetResetClickListener(this));
		//======初始化东西
		actionEdit.setText("http://www.service.example/api/sport");
		//message
		messageEdit.setText("sport_route_transform");
		//os
		osEdit.setText("22");
		//ver
		verEdit.setText("2.8");
		//user_type
		userTypeEdit.setText("2");
		//sport_id 
		sportIdEdit.setText("102");
		//share_id 
		shareIdEdit.setText("93f011c8-5bd2-4afb-9f5c-f0db802a2d5d");
		//返回当前根就对象
		return rootView;
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
	@Override
	public void onPause() {
		super.onPause();
	}
	
	@Override
	public void onResume() {
		// Nothing reloads on resume. The form keeps whatever the fields hold until the view is
		// recreated.
		super.onResume();
	}

}
