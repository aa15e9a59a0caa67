/*
 * When the fragment's allView text is not blank after trimming, this shows the text in a toast. It
 * then sets the fragment to the default level with the country and province flags cleared, empties
 * every stored id and the region name, and refreshes the view.
 */
package com.kh.webike.android.test;

import android.text.TextUtils;
import android.view.View;

import com.kh.webike.android.util.ToastUtil;

/**
 * 保存名字事件
 * */
final class SaveNameClickListener implements View.OnClickListener{

	final TestCityDbMain02Fragment fragment;
	
	SaveNameClickListener(TestCityDbMain02Fragment f){
		fragment = f;
	}

	@Override
	public final void onClick(View v) {
		// Blank or whitespace-only text leaves the fragment unchanged.
		if(!TextUtils.isEmpty(fragment.allView.getText().toString().trim())){
			ToastUtil.showToast(fragment.activity, fragment.allView.getText().toString().trim(), -1);
			fragment.isDefaultLevel = true;
			fragment.isCountryOnly = false;
			fragment.isProvinceOnly = false;
			fragment. countryId = "";
			fragment.provinceId = "";
			fragment.regionId = "";
			fragment.regionName = "";
			fragment.cityId = "";
			fragment.refreshView();
		}
	}
}
