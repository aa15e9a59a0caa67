/*
 * Passes the back-button tap to the static returnToDbMain with the TestCityDbMain02Fragment bound
 * at construction.
 */
package com.kh.webike.android.test;

import android.view.View;

/**
 * 返回按钮事件
 * */
final class CityBackClickListener implements View.OnClickListener{

	final TestCityDbMain02Fragment fragment;
	
	CityBackClickListener(TestCityDbMain02Fragment f){
		fragment = f;
	}

	@Override
	public final void onClick(View v) {
		TestCityDbMain02Fragment.returnToDbMain(fragment);

	}

}
