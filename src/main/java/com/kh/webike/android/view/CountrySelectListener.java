/*
 * Handles a tap on the country tab the same way the city tab is handled, but sets country level so
 * that the reload lists the provinces of the country it looks up.
 */
package com.kh.webike.android.view;

import android.text.TextUtils;
import android.view.View;

import com.kh.webike.android.bean.ViewStateBean;
import com.kh.webike.android.database.CityDao;

final class CountrySelectListener implements View.OnClickListener {
  final RegionDialog owner;  

  CountrySelectListener(RegionDialog owner) {
    this.owner=owner;
  }

  @Override
  public final void onClick(View view) {
    if (!TextUtils.isEmpty(owner.countryTab.getText().toString().trim())) {
      owner.isTopLevel=false;
      owner.isCountryLevel=true;
      owner.isCityLevel=false;

      ViewStateBean vb=CityDao.getByRegionName(owner.countryTab.getText().toString().trim(), owner.activity);
      // If the name lookup fails or gives a width of 0 or less, the old ids remain even though the
      // level has already changed to country.
      if (vb != null && vb.getWidth() > 0) {
        owner.countryId=String.valueOf(vb.getHeight());
        owner.provinceId=String.valueOf(vb.getOffsetX());
        owner.regionId=String.valueOf(vb.getWidth());
        owner.regionName=vb.getTitle();
        owner.cityId=String.valueOf(vb.getOffsetY());
      }

      owner.loadRegions();
    }
  }
}
