/*
 * Test menu fragment: a list of test entries whose clicks open other test fragments or activities,
 * start background work or call app utilities, with the back button switching to
 * ActivityMainFragment. onCreateView builds the header and starts with the list hidden behind a
 * progress layout. Every onResume logs its arguments, resets to that loading state and starts
 * TestMainLoadTask on a new thread. List and back clicks go through listener objects holding this
 * fragment into the static handlers, which read everything through the fragment passed in.
 */
package com.kh.webike.android.test;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.kh.webike.android.R;
import com.kh.webike.android.fragment.ActivityMainFragment;
import com.kh.webike.android.util.AppUtils;
import com.kh.webike.android.util.DensityUtil;
import com.kh.webike.android.util.FragmentNavigator;
import com.kh.webike.android.view.Top_LinearLayout;

import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.apache.commons.lang3.time.DateFormatUtils;

/**
 * 测试类 - TestMainFragment
 */
public class TestMainFragment extends Fragment {
	
	FragmentActivity activity = null;
	
	private View rootView = null;
	private LinearLayout headLayout = null; 
	ListView listView = null;
	LinearLayout progressLayout = null;
	private Top_LinearLayout topLayout = null; 
	private Button backButton = null;
	private Button confirmButton = null;  // 待定
	private TextView titleText = null;
	
	/**
	 * The case numbers in handleItemClick are indexes into these labels. For example, 1 is the
	 * local database entry and 25 the jump-to-any-fragment entry. Indexes with no case, such as 0
	 * or 3, do nothing.
	 */
	String[] menuLabels={"获得系统信息","本机数据库","高德V2","新HeartBeat","滑屏","滑屏(改)","mSharedPreferences","捕获屏幕黑、亮、解锁","滑动删除List","OOMImage","扫描SD中Image","微信","日期选择器","view动画","TestGps","快捷方式","AsyncTask学习","AsyncTask学习02","ViewPager学习","获取运动已纠偏路线文件","复制Track文件","DateFormatUtils","inputFile","清除缓存图片","跳转到任何","跳转到任何Fragment" };
	List items = null;
	
	
	/**
	 * 回调函数
	 */
	TestMainHandler clickCallback = new TestMainHandler(this);
	
	/**
	 * 回调函数-点击列表
	 */
	static void handleItemClick(TestMainFragment fragment, int position) {
		if (position >= 0 && position <= fragment.menuLabels.length + 1) {
			switch (position) 
			{
				case 1:{
					android.support.v4.app.FragmentTransaction fragmentTran = fragment.activity.getSupportFragmentManager().beginTransaction();
					// Reuses the database fragment by its tag. If it is detached it is attached,
					// if it is already added it is shown, and only when the tag finds nothing is a
					// new one added to the content container. In every branch this fragment is
					// hidden in the same transaction.
					Fragment oldFragment = fragment.activity.getSupportFragmentManager().findFragmentByTag("TestDbMainFragment");
					if (oldFragment != null) {
						Log.e("TestMainFragment", oldFragment.toString());
						Log.e("TestMainFragment", "oldFragment.isAdded():" + oldFragment.isAdded());
						if (!oldFragment.isAdded()) {
							fragmentTran.hide(fragment).attach(oldFragment);
						} else {
							fragmentTran.hide(fragment).show(oldFragment);
						}
						fragmentTran.commit();
						break;
					}
					Log.e("TestMainFragment", "oldFragment==null");
					fragmentTran.hide(fragment).add(R.id.content, new TestDbMainFragment(), "TestDbMainFragment");
					fragmentTran.commit();
					break;
				}
				case 2:{
					FragmentNavigator.launchActivity(fragment.activity, TestAmapMainActivity.class, null);
					break;
				}
				case 8:{
					// switchFragment receives the current and new fragments, both tags and no
					// arguments. Cases 13, 19 and 25 follow the same pattern.
					FragmentNavigator.switchFragment(fragment.activity, fragment, new TestStockListFragment(), null, "TestMainFragment", "TestStockListFragment");
					break;
				}
				case 13:{
					FragmentNavigator.switchFragment(fragment.activity, fragment, new TestViewAnimationFragment(), null, "TestMainFragment", "TestViewAnimationFragment");
					break;
				}
				case 19:{
					FragmentNavigator.switchFragment(fragment.activity, fragment, new TestGetSportOffsetInfoFragment(), null, "TestMainFragment", "TestGetSportOffsetInfoFragment");
					break;
				}
				case 20:{
					// Runs TestMainBackupTask on its own thread, so the click handler returns at
					// once.
					new Thread(new TestMainBackupTask(fragment)).start();
					break;
				}
				case 21:{
					try {
						String formatted = DateFormatUtils.format(1399460726008L, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", TimeZone.getTimeZone("GMT+00:00"));
						String formattedUtc = DateFormatUtils.formatUTC(1399460726008L, "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.getDefault());
						String hmsText = "hms:" + formatted;
						String hms2Text = "hms2:" + formattedUtc;
					} catch (Exception e) {
						e.printStackTrace();
					}
					break;
				}
				case 22:{
					FragmentNavigator.launchActivity(fragment.activity, TestInputFileActivity.class, null);
					break;
				}
				case 23:{
					AppUtils.syncInBackground(fragment.activity);
					break;
				}
				case 24:{
					FragmentNavigator.launchActivity(fragment.activity, TestJumpAnyActivity.class, null);
					break;
				}
				case 25:{
					FragmentNavigator.switchFragment(fragment.activity, fragment, new TestJumpAnyFragment(), null, "TestMainFragment", "TestJumpAnyFragment");
					break;
				}
				default:
					break;
			}
		}
	}
	
	/**
	 * 回调函数-点击返回
	 */
	static void openActivityMainFragment(TestMainFragment fragment) {
		// Leaves the test menu for ActivityMainFragment, passing no arguments.
		FragmentNavigator.switchFragment(fragment.activity, fragment, new ActivityMainFragment(), null, "TestMainFragment", "ActivityMainFragment");
	}
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Used by the static handlers for transactions and launches, and stays null until this
		// runs.
		this.activity = this.getActivity();
		Log.e("TestMainFragment", "测试首页");
		Log.e("TestMainFragment", "生命周期:oncreate");
		Log.e("TestMainFragment", "getTag:" + getTag());
		Log.e("TestMainFragment", "TestMainFragment:" + toString());
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Log.e("TestMainFragment", "生命周期:oncreateview");
		this.rootView = inflater.inflate(R.layout.test_main_fragment_layout, container, false);
		
		
		/*********************** 头部栏 ***************************/
		this.topLayout = new Top_LinearLayout(this.activity);
		// The header is built first, then its container is resized to 100 scaled to the device
		// before the bar is added.
		this.topLayout.initViews(); // set the top layout for the current layout mode
		
		// the head layout View
		this.headLayout = (LinearLayout) this.rootView.findViewById(R.id.headLayout);  //get head layout view
		
		LinearLayout.LayoutParams paramsTop = (LinearLayout.LayoutParams) this.headLayout.getLayoutParams(); // set Top_LinearLayout's params
		paramsTop.height = DensityUtil.scaleToDevice(this.activity, 100);
		headLayout.setLayoutParams(paramsTop); // set Top_LinearLayout's params
		this.headLayout.addView(this.topLayout); //add the top layout for headLayout
		
		
		this.progressLayout = (LinearLayout) this.rootView.findViewById(R.id.progressBarLinear);
		this.listView = (ListView) this.rootView.findViewById(R.id.mListView);
		
		this.titleText = this.topLayout.getTitleText();
		this.backButton = this.topLayout.getLeftTextBtn();
		this.confirmButton = this.topLayout.getRightTextBtn();
		
	
		
		this.titleText.setText("测试首页");
		this.backButton.setText("返回");
		this.confirmButton.setText("待定");
		
		// Starts in the loading state, with the list hidden and the progress layout shown.
		this.listView.setVisibility(View.GONE);
		this.progressLayout.setVisibility(View.VISIBLE);
		
		this.listView.setOnItemClickListener(new TestMainItemClickListener(this));
		backButton.setOnClickListener(new TestMainClickListener(this));
		
		
		
		return this.rootView;
	}

	@Override
	public void onDestroy() {
		Log.e("TestMainFragment", "生命周期:ondestroy");
		super.onDestroy();
	}

	@Override
	public void onPause() {
		Log.e("TestMainFragment", "生命周期:onpause");
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		Log.e("TestMainFragment", "生命周期:onresume");
		/*************** 传参Fragment (setArguments) *******************/
		Bundle bundle = this.getArguments();  // get the bundle
		
		if(bundle != null){
			Log.i("TestMainFragment", "bundle!=null");
			
			String requestValue = bundle.getString("requestValue");
			
			if(!TextUtils.isEmpty(requestValue)){
				Log.i("TestMainFragment", "bundle.requestValue=" + requestValue);
			}
			
		}
		else{
			Log.i("TestMainFragment", "bundle==null");
		}
		
		// If the progress layout has been hidden since onCreateView, this restores the loading
		// state so each load starts from the same view.
		if(this.progressLayout.getVisibility() == View.GONE){
			this.progressLayout.setVisibility(View.VISIBLE);
			this.listView.setVisibility(View.GONE);
		}
		// TestMainLoadTask is started again on every resume, not only the first.
		new Thread(new TestMainLoadTask(this)).start(); // start the thread to LoadTask
		
	}
}
