/*
 * Test screen with a header bar and a list whose clicks check for, close or open
 * MainFragmentActivity, or swap in a local-data view. onCreate captures the host activity.
 * onCreateView builds the header and hands list and back clicks to listener objects that hold this
 * fragment. Those clicks end in the static handleItemClick and backToTestMain, which reach every
 * field through the fragment they are given. Each onResume shows a progress dialog and starts
 * TestJumpAnyLoadTask on a new thread.
 */
package com.kh.webike.android.test;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kh.webike.android.BaseFragment;
import com.kh.webike.android.R;
import com.kh.webike.android.activity.MainFragmentActivity;
import com.kh.webike.android.util.DensityUtil;
import com.kh.webike.android.util.DialogUtils;
import com.kh.webike.android.util.FragmentNavigator;
import com.kh.webike.android.util.ToastUtil;
import com.kh.webike.android.view.Top_LinearLayout;

import java.util.List;

/**
 * 测试类 - JumpAnyFragment
 */
public class TestJumpAnyFragment extends BaseFragment {
	
	FragmentActivity activity = null;
	
	private View rootView = null;
	private LinearLayout headLayout = null; 
	private Top_LinearLayout topLayout = null; 
	private Button backButton = null;
	private Button confirmButton = null;  // 待定
	private TextView titleText = null;
	private RelativeLayout mainRelative = null;
	
	ListView listView = null;
	RelativeLayout middleRelative = null;
	LinearLayout middleLinearLayout = null;
	
	/**
	 * These entries line up with the cases in handleItemClick: index 0 checks for the main
	 * activity, 1 closes it, 2 to 6 open it at page 0 to 4, and 7 shows the local-data view.
	 */
	String[] menuLabels={"检测MainFragmentActivity是否在","关闭MainFragmentActivity","跳转到MainFragmentActivity(0)","跳转到MainFragmentActivity(1)","跳转到MainFragmentActivity(2)","跳转到MainFragmentActivity(3)","跳转到MainFragmentActivity(4)","选择Activity本地数据" };
	List items = null;
	
	/**
	 * 回调函数
	 */
	TestJumpAnyHandler jumpCallback = new TestJumpAnyHandler(this);
	
	/**
	 * 跳转到Main页面
	 */
	final void openMainPage(int index){
		// In both branches the page goes out as a string and the view type as "0", and this
		// activity is finished after the launch. With no live instance the values travel as extras
		// in a new Bundle. With one, they are set on that instance and the launch passes no
		// Bundle.
		if (MainFragmentActivity.getInstance() == null){
			
			Bundle bundle = new Bundle();
			bundle.putString("requestPageNew", String.valueOf(index));
			bundle.putString("requestViewType", "0");
			FragmentNavigator.launchActivity(activity, MainFragmentActivity.class, bundle);
			activity.finish();
		}
		else{
			MainFragmentActivity.getInstance().setRequestPageNew(String.valueOf(index));
			MainFragmentActivity.getInstance().setRequestViewType("0");
			FragmentNavigator.launchActivity(activity, MainFragmentActivity.class, null);
			activity.finish();
		}
	}
	
	/**
	 * 回调函数-点击列表
	 */
	static void handleItemClick(TestJumpAnyFragment fragment, int position) {
		switch (position) 
		{
			case 0:{
				// This case only reports whether a MainFragmentActivity instance exists and
				// launches nothing.
				if(MainFragmentActivity.getInstance() != null){
					ToastUtil.showToast(fragment.activity, "MainFragmentActivity存在", -2);
					break;
				}
				ToastUtil.showToast(fragment.activity, "MainFragmentActivity不存在", -2);
				break;
			}
			case 1:{
				// When no instance exists this case does nothing.
				if(MainFragmentActivity.getInstance() != null){
					MainFragmentActivity.getInstance().finish();
				}
				break;
			}
			
			//跳转到Main页面
			case 2:
			case 3:
			case 4:
			case 5:
			case 6:
			{
				// Positions 2 to 6 become page indexes 0 to 4. For example, position 4 sends index
				// 2, so openMainPage requests page "2".
				int sendPosition = position - 2;
				fragment.openMainPage(sendPosition);
				break;
			}
			case 7:{
				// Hides the middle RelativeLayout, shows the middle LinearLayout, then fills it
				// with a new TestActivityDbMainView that is given this fragment. setup runs before
				// the view is added. Both layouts are looked up in onCreateView, so this needs the
				// view to exist.
				fragment.middleRelative.setVisibility(View.GONE);
				fragment.middleLinearLayout.setVisibility(View.VISIBLE);
				TestActivityDbMainView dbMainView = new TestActivityDbMainView(fragment.activity, fragment);
				dbMainView.setup();
				fragment.middleLinearLayout.addView(dbMainView);
				break;
			}
			default:
				break;
		}
	}
	
	/**
	 * 回调函数-点击返回
	 */
	static void backToTestMain(TestJumpAnyFragment fragment) {
		// Replaces this fragment with a new TestMainFragment, passing both tags and no arguments.
		FragmentNavigator.switchFragment(fragment.activity, fragment, new TestMainFragment(), null, "TestJumpAnyFragment", "TestMainFragment");
	}
	
	/**
	 * 获得整个中间的RelativeLayout
	 * @return RelativeLayout
	 */
	public final RelativeLayout getMiddleRelative() {
		return this.middleRelative;
	}
	/**
	 * 获得整个中间的LinearLayout
	 * @return LinearLayout
	 */
	public final LinearLayout getMiddleLinearLayout() {
		return this.middleLinearLayout;
	}
	
	
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Used for the toasts, launches, finish calls and view construction in the other methods,
		// and stays null until this runs.
		this.activity = this.getActivity();
	}
	
	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onCreateView(android.view.LayoutInflater, android.view.ViewGroup, android.os.Bundle)
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		this.rootView = inflater.inflate(R.layout.test_jump_any_layout, container, false);
		
		
		
		/*********************** 头部栏 ***************************/
		this.topLayout = new Top_LinearLayout(this.activity);
		
		// The mode must be set before initViews, which builds the bar for the current mode.
		this.topLayout.setTopMode(1);
		
		this.topLayout.initViews(); // set the top layout for the current layout mode
		
		// the head layout View
		this.headLayout = (LinearLayout) this.rootView.findViewById(R.id.headLayout);  //get head layout view
		
		LinearLayout.LayoutParams paramsTop = (LinearLayout.LayoutParams) this.headLayout.getLayoutParams(); // set Top_LinearLayout's params
		// The header height is 100 scaled to the device by DensityUtil.
		paramsTop.height = DensityUtil.scaleToDevice(this.activity, 100);
		headLayout.setLayoutParams(paramsTop); // set Top_LinearLayout's params
		this.headLayout.addView(this.topLayout); //add the top layout for headLayout
		
		this.titleText = this.topLayout.getTitleText();
		this.backButton = this.topLayout.getLeftTextBtn();
		this.confirmButton = this.topLayout.getRightTextBtn();
		
	
		
		this.titleText.setText("去任何地方");
		this.backButton.setText("返回");
		this.confirmButton.setText("待定");
		
    	// The right button gets its text but stays hidden.
    	this.confirmButton.setVisibility(View.GONE);
		
		
		
		/*********************** 中部主体 ***************************/
		this.mainRelative = (RelativeLayout) rootView.findViewById(R.id.mainRelative);
		this.mainRelative.setBackgroundResource(R.color.sit_black);
		this.middleRelative = (RelativeLayout) rootView.findViewById(R.id.middleRelative);
		// Both middle containers are kept in fields for handleItemClick and the two getters.
		this.middleLinearLayout = (LinearLayout) rootView.findViewById(R.id.middleLinearLayout01);
		
		
		this.listView = (ListView) rootView.findViewById(R.id.mListView); 
		this.listView.setOnItemClickListener(new JumpAnyFragmentItemClickListener(this));
		
		
		/*********************** 添加事件响应 ***************************/
		backButton.setOnClickListener(new JumpAnyFragmentClickListener(this));
		
		
		return this.rootView;
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onDestroy()
	 */
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onPause()
	 */
	@Override
	public void onPause() {
		super.onPause();
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onResume()
	 */
	@Override
	public void onResume() {
		
		// The dialog is shown before the loader thread starts, and a new thread starts on every
		// resume, not only the first.
		DialogUtils.showProgressDialog(activity, true);
		new Thread(new TestJumpAnyLoadTask(this)).start(); // start the loading thread
		super.onResume();
	}

	/* (non-Javadoc)
	 * @see android.support.v4.app.Fragment#onSaveInstanceState(android.os.Bundle)
	 */
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		super.onSaveInstanceState(savedInstanceState);
	}

}
