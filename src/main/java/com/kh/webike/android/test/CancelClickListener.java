/*
 * Logs a cancel-button tap under the TestCityDbMain02Fragment tag and changes nothing in the
 * fragment.
 */
package com.kh.webike.android.test;

import android.util.Log;
import android.view.View;

/**
 * 取消按钮事件
 * */
final class CancelClickListener implements View.OnClickListener{

	final TestCityDbMain02Fragment fragment;
	
	CancelClickListener(TestCityDbMain02Fragment f){
		fragment = f;
	}

	@Override
	public final void onClick(View v) {
		Log.i("TestCityDbMain02Fragment","cancelBtnClick");
	}

}
