/*
 * Logs a submit tap under the TestCityDbMain02Fragment tag, then hands the bound fragment to the
 * static logSubmit.
 */
package com.kh.webike.android.test;

import android.util.Log;
import android.view.View;

/**
 * 提交按钮事件
 * */
final class SubmitClickListener implements View.OnClickListener{

	final TestCityDbMain02Fragment fragment;
	
	
	SubmitClickListener(TestCityDbMain02Fragment f){
		fragment = f;
	}

	@Override
	public final void onClick(View v) {
		Log.i("TestCityDbMain02Fragment","submitBtnClick");
		TestCityDbMain02Fragment.logSubmit(fragment);
	}

}
