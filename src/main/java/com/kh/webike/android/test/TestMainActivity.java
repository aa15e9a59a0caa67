/*
 * Title-less host activity for the test screens. It loads the shared layout, sizes and then hides
 * the bottom bar, and on a fresh start puts TestMainFragment into the content container under the
 * tag "TestMainFragment".
 */
package com.kh.webike.android.test;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.kh.webike.android.R;
import com.kh.webike.android.util.DensityUtil;
import com.kh.webike.android.view.Bottom_LinearLayout;

public class TestMainActivity extends FragmentActivity {
	private FragmentActivity activity = null;
	
	private Bundle savedState = null;
	private RelativeLayout mainRelative = null;
	private LinearLayout bottomLayout = null; 
	private Bottom_LinearLayout bottomView = null; 
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		activity = this;
		
		// Window features have to be requested before setContentView adds the content.
		activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		savedState = savedInstanceState;
		setContentView(R.layout.main_message_layout);  // setContentView
		
		
		/****************************** 底部栏 ****************************/
		bottomLayout = (LinearLayout) findViewById(R.id.bottomLinear);
		
		mainRelative = (RelativeLayout) findViewById(R.id.mainRelative); // get the mainRelative
		RelativeLayout.LayoutParams paramsMid = (android.widget.RelativeLayout.LayoutParams) bottomLayout.getLayoutParams();  // get the bottomLayout's Layoutparams
		// The bar is sized to 100 scaled to the device, then hidden below.
		paramsMid.alignWithParent = true;
		paramsMid.height = DensityUtil.scaleToDevice(activity, 100); // 设置底部栏的高度
		bottomLayout.setLayoutParams(paramsMid); // set bottomLayout's Layoutparams
		this.mainRelative.setBackgroundResource(R.color.sit_black);
		this.bottomLayout.setVisibility(View.GONE);
		
		// Runs only when the activity was started without extras and is not being recreated. On
		// recreation the fragment manager restores its fragments itself, so adding one here would
		// give a second copy.
		if(getIntent().getExtras() == null && savedState == null){
			// 1.获得FragmentTransaction对象
			android.support.v4.app.FragmentTransaction fragmentTran = activity.getSupportFragmentManager().beginTransaction();
			
			// 2.获得Fragment对象(缓存中)
			Fragment mainFragment = activity.getSupportFragmentManager().findFragmentByTag("TestMainFragment");
			
			// 3.如果Fragment已存在于容器中
			if(mainFragment != null)
			{
				// An existing fragment under the tag is shown instead of being added again, so the
				// tag stays unique.
				fragmentTran.show(mainFragment);
			}
			// 4.如果Fragment在容器中不存在，则创建之并添加至容器中
			else
			{
				fragmentTran.add(R.id.content, new TestMainFragment(), "TestMainFragment");
			}
			
			// 5.提交事务
			fragmentTran.commit();
			Log.e("TestMainActivity", "第一次加载");
		}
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
		super.onResume();
	}
}
