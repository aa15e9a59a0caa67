/*
 * When the country text is not blank after trimming, this shows it in a toast and switches the
 * fragment to country-only mode. It then looks the name up through CityDao. A found entry with a
 * positive width fills the fragment's ids, mapping height to countryId, offsetX to provinceId,
 * width to regionId, title to regionName and offsetY to cityId. The view is refreshed either way.
 */
package com.kh.webike.android.test;

import android.text.TextUtils;
import android.view.View;

import com.kh.webike.android.bean.ViewStateBean;
import com.kh.webike.android.database.CityDao;
import com.kh.webike.android.util.ToastUtil;

/**
 * 保存国家事件
 * */
final class SaveSecondClickListener implements View.OnClickListener{

	final TestCityDbMain02Fragment fragment;
	
	SaveSecondClickListener(TestCityDbMain02Fragment f){
		fragment = f;
	}
	
	@Override
	public final void onClick(View v) {
		if(!TextUtils.isEmpty(fragment.countryText.getText().toString().trim())){
			ToastUtil.showToast(fragment.activity, fragment.countryText.getText().toString().trim(), -1);
			fragment.isDefaultLevel = false;
			fragment.isCountryOnly = true;
			fragment.isProvinceOnly = false;
			ViewStateBean state = CityDao.getByRegionName(fragment.countryText.getText().toString().trim(),fragment.activity);
			if(state!=null){
				// A null or non-positive-width result keeps the previous ids, but the mode flags
				// set above still change.
				if(state.getWidth()>0){
					fragment.countryId = String.valueOf(state.getHeight());
					fragment.provinceId = String.valueOf(state.getOffsetX());
					fragment.regionId = String.valueOf(state.getWidth());
					fragment.regionName = state.getTitle();
					fragment.cityId = String.valueOf(state.getOffsetY());
				}
			}
			fragment.refreshView();
		}
	}
	
}
