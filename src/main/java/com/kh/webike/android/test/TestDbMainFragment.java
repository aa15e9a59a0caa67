/*
 * A debug screen that lists the app's local database tables and opens a viewer fragment for the
 * one the user taps. onCreateView builds a header with a back button and starts in a loading
 * state: progress layout shown, list hidden. Each onResume returns to that loading state and
 * starts a LoadDbListTask on a new thread; that task and dbMainHandler are both built with this
 * fragment. Taps reach openDbItem through DbItemClickListener, and openDbItem either switches
 * fragments or asks whether to clear every table. backToTestMain is package-private so helper
 * classes in this package can call it.
 */
package com.kh.webike.android.test;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.kh.webike.android.BaseFragment;
import com.kh.webike.android.R;
import com.kh.webike.android.util.DensityUtil;
import com.kh.webike.android.util.FragmentNavigator;
import com.kh.webike.android.view.Top_LinearLayout;

import java.util.List;

public class TestDbMainFragment extends BaseFragment{
	//=====声明所需全局变量=================================================
	//所属Activity
	FragmentActivity activity = null;
	//根View对象
	private View rootView = null;
	//顶部标题布局
	private LinearLayout headLayout = null;
	//声明排版列表对象
	ListView listView = null;
	//进度条布局
	LinearLayout progressLayout = null;
	//手动刷新顶部标题布局对象
	private Top_LinearLayout topLayout = null;
	//手动刷新顶部返回按钮对象
	private Button backButton = null;
	/**
	 * The right header button. It is labelled but hidden in onCreateView, so the user never sees
	 * it.
	 */
	private Button clearButton = null;
	//标题textview
	private TextView titleView = null;
	//数据库列表数据
	List dbList = null;
	//==================================================================
	//数据库名称
	String[] dbNames = {
			"DeviceDb",
			"CurrentUserDb",
			"ChannelDb",
			"ChannelUserDb",
			"清空数据库中所有数据",
			"本地消息Db",
			"CurrentStateDb(临时状态)",
			"ActivityDb",
			"cityDb",
			"cityDb02",
			"clubDb",
			"myTrackDb",
			"trackTimeDb",
			"acceptGpsDb",
			"allActivityDb"
	};
	//==================================================================
	//声明手动刷新handler
	DbMainFragmentHandler dbMainHandler = new DbMainFragmentHandler(this);
	
	//根据点击的位置跳转到对应的数据库页面
	void openDbItem(int position) {
		// dbNames has 15 entries, so positions 0 through 16 pass this check. Only the cases below
		// act. Positions 0 (DeviceDb), 10 (clubDb) and anything without a case fall through to
		// default and do nothing.
		if (position >= 0 && position <= dbNames.length + 1) {
			switch (position) {
				// Case numbers follow dbNames indexes, so position 1 is "CurrentUserDb" and opens
				// its viewer. The two strings name this screen and the target screen for
				// FragmentNavigator.
				case 1:
					FragmentNavigator.switchFragment(activity, this, new TestCurrentUserDbMainFragment(), null,
							"TestDbMainFragment", "TestCurrentUserDbMainFragment");
					break;
				case 2:
					FragmentNavigator.switchFragment(activity, this, new TestChannelDbMainFragment(), null,
							"TestDbMainFragment", "TestChannelDbMainFragment");
					break;
				case 3:
					FragmentNavigator.switchFragment(activity, this, new TestChannelUserDbMainFragment(), null,
							"TestDbMainFragment", "TestChannelUserDbMainFragment");
					break;
				// Position 4 is the "clear all data" entry. It opens a dialog instead of
				// navigating.
				case 4:
				{
					//确认后清空数据库中所有数据
					AlertDialog.Builder builder = new AlertDialog.Builder(activity);
					builder.setTitle("是否清空所有数据");
					// The dialog has only a confirm button. Clearing runs in
					// ClearDbConfirmClickListener, so nothing is erased unless the user confirms.
					builder.setPositiveButton(getString(R.string.confirm), new ClearDbConfirmClickListener(this));
					builder.create().show();
					break;
				}
				case 5:
					FragmentNavigator.switchFragment(activity, this, new TestMessageDbMainFragment(), null,
							"TestDbMainFragment", "TestMessageDbMainFragment");
					break;
				case 6:
					FragmentNavigator.switchFragment(activity, this, new TestCurrentStateDbMainFragment(), null,
							"TestDbMainFragment", "TestCurrentStateDbMainFragment");
					break;
				case 7:
					FragmentNavigator.switchFragment(activity, this, new TestActivityDbMainFragment(), null,
							"TestDbMainFragment", "TestActivityDbMainFragment");
					break;
				case 8:
					FragmentNavigator.switchFragment(activity, this, new TestCityDbMainFragment(), null,
							"TestDbMainFragment", "TestCityDbMainFragment");
					break;
				case 9:
				{
					// Position 9 ("cityDb02") is the only entry that passes arguments: its viewer
					// receives "regionid" set to "7820000".
					Bundle bundle = new Bundle();
					bundle.putString("regionid", "7820000");
					FragmentNavigator.switchFragment(activity, this, new TestCityDbMain02Fragment(), bundle,
							"TestDbMainFragment", "TestCityDbMain02Fragment");
					break;
				}
				// There is no case 10, so clubDb has no viewer, and position 11 maps to
				// "myTrackDb".
				case 11:
					FragmentNavigator.switchFragment(activity, this, new TestMyTrackDbMainFragment(), null,
							"TestDbMainFragment", "TestMyTrackDbMainFragment");
					break;
				case 12:
					FragmentNavigator.switchFragment(activity, this, new TestTrackTimeDbMainFragment(), null,
							"TestDbMainFragment", "TestTrackTimeDbMainFragment");
					break;
				case 13:
					FragmentNavigator.switchFragment(activity, this, new TestAcceptGpsDbMainFragment(), null,
							"TestDbMainFragment", "TestAcceptGpsDbMainFragment");
					break;
				case 14:
					FragmentNavigator.switchFragment(activity, this, new TestAllActivityDbMainFragment(), null,
							"TestDbMainFragment", "TestAllActivityDbMainFragment");
					break;
				default:
					break;
			}
		}
	}
	
	//隐藏当前页面，返回测试首页
	void backToTestMain() {
		// The test home screen is found by the tag "TestMainFragment". Reusing it keeps its state
		// instead of building a new one.
		android.support.v4.app.FragmentTransaction transaction = activity.getSupportFragmentManager().beginTransaction();
		Fragment oldFragment = activity.getSupportFragmentManager().findFragmentByTag("TestMainFragment");
		if (oldFragment != null) {
			Log.e("TestDbMainFragment", oldFragment.toString());
			Log.e("TestDbMainFragment", "oldFragment.isAdded():" + oldFragment.isAdded());
			// A fragment that is not added is brought back with attach. An added but hidden one is
			// brought back with show. Either way this screen is hidden, not removed.
			if (!oldFragment.isAdded()) {
				transaction.hide(this).attach(oldFragment);
			} else {
				transaction.hide(this).show(oldFragment);
			}
			transaction.commit();
		} else {
			//首页不存在时新建一个
			Log.e("TestDbMainFragment", "oldFragment==null");
			// When no home fragment exists, a new one is added to R.id.content under the same tag,
			// so the next lookup finds it.
			transaction.hide(this).add(R.id.content, new TestMainFragment(), "TestMainFragment");
			transaction.commit();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The host activity is cached here because onCreateView and the navigation methods all
		// pass it on. onCreate always runs before onCreateView, so it is set in time.
		super.onCreate(savedInstanceState);
		//获取所属activity
		activity = getActivity();
		Log.e("TestDbMainFragment", "本地数据库");
		Log.e("TestDbMainFragment", "getTag"+getTag());
		Log.e("TestDbMainFragment", "TestDbMainFragment:"+toString());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		//进行根部布局
		rootView = inflater.inflate(R.layout.test_main_fragment_layout, container, false);
		//=====fragment顶部布局=========================================================================================
		//添加顶部布局
		topLayout = new Top_LinearLayout(activity);
		//设置顶部标题模式为1
		topLayout.setTopMode(1);
		//初始化控件
		topLayout.initViews();
		//获取head布局
		headLayout = (LinearLayout) rootView.findViewById(R.id.headLayout);
		// The cast needs headLayout's parent to be a LinearLayout. The 100-unit height is
		// converted by DensityUtil for the device before it is applied.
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
		//获取clear按钮
		clearButton = topLayout.getRightTextBtn();
		//设置标题内容
		titleView.setText("数据库首页");
		//设置back按钮内容
		backButton.setText("返回");
		//设置clear按钮内容
		clearButton.setText("待定");
		// The right button is hidden, so only the back button is live in the header.
		clearButton.setVisibility(View.GONE);
		//====================================================================================================================
		//进度条布局
		progressLayout = (LinearLayout) rootView.findViewById(R.id.progressBarLinear);
		//取得Fragment中的ListView对象
		listView = (ListView) rootView.findViewById(R.id.mListView);
		//刚开始让ListView隐藏
		listView.setVisibility(View.GONE);
		//进度条布局显示
		progressLayout.setVisibility(View.VISIBLE);
		//点击数据库名称后跳到其详情
		listView.setOnItemClickListener(new DbItemClickListener(this));
		//返回按钮点击事件
		backButton.setOnClickListener(new DbRefreshClickListener(this));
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
		// This runs on every resume, not just the first. The list is hidden behind the progress
		// layout again and a new load thread starts, so the table list is rebuilt each time.
		super.onResume();
		//判断进度条布局是否是隐藏的，如果是则让其显示
		if(progressLayout.getVisibility() == View.GONE){
			//显示进度条对象
			progressLayout.setVisibility(View.VISIBLE);
			//同时隐藏数据列表
			listView.setVisibility(View.GONE);
		}
		//继续刷新列表
		new Thread(new LoadDbListTask(this)).start();
	}
	

}
