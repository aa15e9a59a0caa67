/*
 * A test menu for reaching or closing MainFragmentActivity from outside it, or showing a local
 * activity-data view. onCreate builds the header, list and middle area. Each onResume shows a
 * progress dialog and starts LoadJumpAnyListTask on a new thread, with jumpHandler built on this
 * activity. List taps reach onMenuItemClick through JumpAnyItemClickListener, and the back button
 * uses JumpAnyCloseClickListener. getMiddleRelative and getMiddleLinearLayout give other classes
 * access to the two middle containers.
 */
package com.kh.webike.android.test;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kh.webike.android.R;
import com.kh.webike.android.activity.MainFragmentActivity;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.DialogUtils;
import com.kh.webike.android.util.FragmentNavigator;
import com.kh.webike.android.util.ToastUtil;
import com.kh.webike.android.view.Top_LinearLayout;

import java.util.List;

public class TestJumpAnyActivity extends Activity{
	//Activity
	Activity activity = null;
	//顶部标题布局
	private RelativeLayout rootLayout = null;
	//手动刷新顶部标题布局对象
	private Top_LinearLayout topLayout = null;
	//手动刷新body头部内容
	private LinearLayout headLayout = null;
	//标题textview
	private TextView titleView = null;
	//返回按钮
	private ImageButton backButton = null;
	//菜单列表
	ListView listView = null;
	//中间区域
	RelativeLayout middleRelative = null;
	//中间区域线性布局
	LinearLayout middleLinearLayout = null;
	//==================================================================
	//菜单项
	String[] menuItems = {
			"检测MainFragmentActivity是否在",
			"关闭MainFragmentActivity",
			"跳转到MainFragmentActivity(0)",
			"跳转到MainFragmentActivity(1)",
			"跳转到MainFragmentActivity(2)",
			"跳转到MainFragmentActivity(3)",
			"跳转到MainFragmentActivity(4)",
			"选择Activity本地数据"
		};
	//菜单集合
	List menuList = null;
	
	//跳转页面handler对象
	JumpAnyHandler jumpHandler = new JumpAnyHandler(this);
	
	//跳转到MainFragmentActivity页面
	final void jumpToMainFragment(int row){
		// The static instance shows whether MainFragmentActivity is still alive. If it is gone,
		// the target page and view type travel in the launch Bundle. If it exists, they are set on
		// it directly and the launch carries no Bundle. Row 2 gives requestPageNew "2" and
		// requestViewType "0" on either path, and this activity finishes afterwards.
		MainFragmentActivity mainFragInstance = MainFragmentActivity.getInstance();
		//判断MainFragmentActivity是否页面关闭了
		if(mainFragInstance == null){
			//MainFragmentActivity已被清除了
			Bundle bundle = new Bundle(); 
			bundle.putString("requestPageNew", String.valueOf(row));
			bundle.putString("requestViewType", "0");
			//结束当前activity,跳转到新的activity
			FragmentNavigator.launchActivity(activity, MainFragmentActivity.class, bundle);
			//关闭当前页
			finish();
		}else{
			//直接设置MainFragmentActivity的请求页面和类型
			MainFragmentActivity.getInstance().setRequestPageNew(String.valueOf(row));
			// getInstance is called again rather than using mainFragInstance. Both are read on the
			// same thread, one right after the other.
			MainFragmentActivity.getInstance().setRequestViewType("0");
			//结束当前activity,跳转到新的activity
			FragmentNavigator.launchActivity(activity, MainFragmentActivity.class, null);
			//关闭当前页
			finish();
		}
	}
	
	//根据点击的菜单项执行对应操作
	void onMenuItemClick(int position) {
		// Positions match menuItems. 0 reports whether MainFragmentActivity exists, 1 finishes it,
		// 2 to 6 jump to page position minus 2, and 7 shows the data view. For example, position 4
		// calls jumpToMainFragment(2).
		switch (position) {
			case 0:
				if (MainFragmentActivity.getInstance() != null) {
					ToastUtil.showToast(activity, "MainFragmentActivity存在", -2);
				} else {
					ToastUtil.showToast(activity, "MainFragmentActivity不存在", -2);
				}
				break;
			case 1:
				if (MainFragmentActivity.getInstance() != null) {
					// Finishing happens only when an instance exists. Otherwise the tap does
					// nothing and shows no message.
					MainFragmentActivity.getInstance().finish();
				}
				break;
			case 2:
				jumpToMainFragment(0);
				break;
			case 3:
				jumpToMainFragment(1);
				break;
			case 4:
				jumpToMainFragment(2);
				break;
			case 5:
				jumpToMainFragment(3);
				break;
			case 6:
				jumpToMainFragment(4);
				break;
			case 7:
			{
				//隐藏中间区域，显示Activity本地数据视图
				middleRelative.setVisibility(View.GONE);
				// setup runs before addView, so the view is ready when it is attached. Each tap
				// adds another view, and nothing here removes earlier ones.
				middleLinearLayout.setVisibility(View.VISIBLE);
				TestActivityDbMainView dbView = new TestActivityDbMainView(activity);
				dbView.setup();
				middleLinearLayout.addView(dbView);
				break;
			}
			default:
				break;
		}
	}
	
	//获取中间区域
	public final RelativeLayout getMiddleRelative() {
		// The middle area that is hidden when the data view is shown.
		return middleRelative;
	}

	//获取中间区域线性布局
	public final LinearLayout getMiddleLinearLayout() {
		// The container that receives TestActivityDbMainView instances.
		return middleLinearLayout;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.activity = this;
		// Android requires requestWindowFeature before setContentView; calling it afterwards
		// throws. That is why it comes first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.test_jump_any_layout);
		//-------------Activity顶部部分---------------------------------------------------------------------------------
		//获取根布局
		rootLayout = (RelativeLayout) findViewById(R.id.mainRelative);
		rootLayout.setBackgroundResource(R.color.sit_black);
		//添加顶部标题
		topLayout = new Top_LinearLayout(activity);
		//初始化控件
		topLayout.initViews();
		//获取headLayout
		headLayout = (LinearLayout) findViewById(R.id.headLayout);
		//设置头部布局尺寸
		AppUtils.setViewSize(activity, headLayout, -1, 100);
		//追加到头部布局中去
		headLayout.addView(topLayout);
		//获取标题的textView
		titleView = topLayout.getTitleText();
		//获取返回按钮
		backButton = topLayout.getLeftImgBtn();
		//标题
		titleView.setText("去任何地方");
		//------------------------------------------------------------------------------------------------------------------------
		//获取listview对象
		listView = (ListView) findViewById(R.id.mListView);
		//中间区域
		middleRelative = (RelativeLayout) findViewById(R.id.middleRelative);
		// Both middle containers are found here so onMenuItemClick can swap their visibility
		// without further lookups.
		middleLinearLayout = (LinearLayout) findViewById(R.id.middleLinearLayout01);
		//----------------------------------------------------------------------------------------------------------------------------
		//点击listview后的动作
		listView.setOnItemClickListener(new JumpAnyItemClickListener(this));
		//返回按钮后的动作
		backButton.setOnClickListener(new JumpAnyCloseClickListener(this));
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		//显示提示页面
		DialogUtils.showProgressDialog(activity, true);
		//加载菜单列表
		new Thread(new LoadJumpAnyListTask(this)).start();
		// super.onResume runs after the dialog is shown and the thread is started. A new load
		// thread starts on every resume.
		super.onResume();
	}
	
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}

}
