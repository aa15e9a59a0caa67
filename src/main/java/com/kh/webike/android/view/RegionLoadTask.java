/*
 * Background loader for RegionDialog. It reads the level flags and ids, fetches the matching list
 * through CityDao, wraps it in a new CountryCityAdapter with a type code, then posts message 1 so
 * that the handler shows it.
 */
package com.kh.webike.android.view;

import android.text.TextUtils;

import com.kh.webike.android.database.CityDao;

final class RegionLoadTask implements Runnable {
	
  final RegionDialog owner;

  RegionLoadTask(RegionDialog owner) {
    this.owner=owner;
  } 

  @Override
  public final void run() {
    try {
      // Top level lists countries with type 1, and country level lists the country's provinces
      // with type 2. Both city level and the all-false county level list by country and province
      // with type 3.
      if (owner.isTopLevel && !owner.isCountryLevel && !owner.isCityLevel) {
        // 国家级区域

        owner.regionList=CityDao.listCountries(owner.activity);

        owner.adapter=new CountryCityAdapter(owner.activity, owner.regionList, 1, owner);
      } else {
        if (!owner.isTopLevel && owner.isCountryLevel && !owner.isCityLevel) {
          // 省级区域

          if (!TextUtils.isEmpty(owner.countryId)) {
            // An empty countryId skips the query, and the previous regionList is reused.
            owner.regionList=CityDao.listProvinces(Integer.parseInt(owner.countryId), owner.activity);
          }

          owner.adapter=new CountryCityAdapter(owner.activity, owner.regionList, 2, owner);
        } else {
          if (!owner.isTopLevel && !owner.isCountryLevel && owner.isCityLevel) { 
            // 市级区域

            if (!TextUtils.isEmpty(owner.countryId) && !TextUtils.isEmpty(owner.provinceId)) {
              owner.regionList=CityDao.listByCountryProvince(Integer.parseInt(owner.countryId), Integer.parseInt(owner.provinceId), owner.activity);
            }

            owner.adapter=new CountryCityAdapter(owner.activity, owner.regionList, 3, owner);
          } else {
            // Any other flag combination leaves the adapter as it was but still posts the message.
            if (!owner.isTopLevel && !owner.isCountryLevel && !owner.isCityLevel) { 
              // 区级区域

              if (!TextUtils.isEmpty(owner.countryId) && !TextUtils.isEmpty(owner.provinceId)) {
                owner.regionList=CityDao.listByCountryProvince(Integer.parseInt(owner.countryId), Integer.parseInt(owner.provinceId), owner.activity);
              }

              owner.adapter=new CountryCityAdapter(owner.activity, owner.regionList, 3, owner);
            }
          }
        }
      }

      // Any exception, such as a non-numeric id passed to parseInt, is printed and the message is
      // skipped, so the grid and tabs keep their previous state.
      owner.handler.sendEmptyMessage(1);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }
}
