/*
 * Logs the default-value tap, then hands the bound TestCityDbMain02Fragment to the static
 * applyDefaultRegion.
 */
package com.kh.webike.android.test;

import android.util.Log;
import android.view.View;

/**
 * 默认值按钮事件
 * */
final class DefaultValueClickListener implements View.OnClickListener{

	final TestCityDbMain02Fragment fragment;
	
	
	DefaultValueClickListener(TestCityDbMain02Fragment f){
		fragment = f;
	}

	@Override
	public final void onClick(View v) {
		Log.i("TestCityDbMain02Fragment","defaultValueBtnClick");
		TestCityDbMain02Fragment.applyDefaultRegion(fragment);
	}

}
