/*
 * Handles a tap on RegionDialog's city tab: it switches the dialog to city level and reloads the
 * region grid, and does nothing while the tab is blank.
 */
package com.kh.webike.android.view;

import android.text.TextUtils;
import android.view.View;

import com.kh.webike.android.bean.ViewStateBean;
import com.kh.webike.android.database.CityDao;

final class CitySelectListener implements View.OnClickListener {
  final RegionDialog owner;  

  CitySelectListener(RegionDialog owner) {
    this.owner=owner;
  }

  @Override
  public final void onClick(View view) {
    if (!TextUtils.isEmpty(owner.cityTab.getText().toString().trim())) {
      owner.isTopLevel=false;
      owner.isCountryLevel=false;
      owner.isCityLevel=true;

      ViewStateBean vb=CityDao.getByRegionName(owner.cityTab.getText().toString().trim(), owner.activity);
      // A missing bean or a width of 0 or less keeps the previous ids. Width holds the region id,
      // height the country, offsetX the province and offsetY the city.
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
