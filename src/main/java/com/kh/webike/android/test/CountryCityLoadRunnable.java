/*
 * Picks a region query for TestCityDbMain02Fragment from its isDefaultLevel, isCountryOnly and
 * isProvinceOnly flags and logs each result row. It stores the rows and a TestCountryCityAdapter
 * on the fragment, then sends message 1 to fragment.listener for CityDbMain02Handler. The
 * adapter's mode argument tells RegionItemClickListener which level was listed: 1 for countries, 2
 * for provinces and 3 for the regions under a province. Any flag combination not handled here
 * leaves regions and adapter untouched but still sends the message.
 */
package com.kh.webike.android.test;

import android.text.TextUtils;
import android.util.Log;

import com.kh.webike.android.bean.ViewStateBean;
import com.kh.webike.android.database.CityDao;

import java.util.List;

/**
 * 加载地区数据的子线程
 */
final class CountryCityLoadRunnable implements Runnable {
    final TestCityDbMain02Fragment fragment;

    CountryCityLoadRunnable(TestCityDbMain02Fragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        // The flags true, false, false select the country list, which needs no IDs.
        try {
            // 查询所有国家，isCountry=true[选中]，isCity=false[不选中]，isDistrict=false[不选中]
            if (fragment.isDefaultLevel && !fragment.isCountryOnly && !fragment.isProvinceOnly) {// 查询所有国家
                Log.i("TestCityDbMain02Fragment", "所有国家");
                fragment.regions = CityDao.listCountries(fragment.activity);
                // Each row's width is logged as the region id and its title as the simplified
                // name, which are the same fields RegionItemClickListener puts under regionid and
                // regionnamehans.
                for (ViewStateBean viewStateBean : (List<ViewStateBean>) fragment.regions) {
                    Log.e("TestCityDbMain02Fragment", "_---------------_");
                    Log.i("TestCityDbMain02Fragment", "getRegion_id:" + viewStateBean.getWidth());
                    Log.i("TestCityDbMain02Fragment", "getRegion_name_zh_hans:" + viewStateBean.getTitle());
                }

                fragment.adapter = new TestCountryCityAdapter(fragment.activity, fragment.regions, 1, fragment);
            }
            // 查询所有城市，isCountry=false[不选中]，isCity=true[选中]，isDistrict=false[不选中]
            else if (!fragment.isDefaultLevel && fragment.isCountryOnly && !fragment.isProvinceOnly) {// 查询所有城市
                // The province query runs only when countryId is not empty. Otherwise regions
                // keeps the list from the previous load.
                if (!TextUtils.isEmpty(fragment.countryId)) {
                    fragment.regions = CityDao.listProvinces(Integer.parseInt(fragment.countryId), fragment.activity);
                }
                Log.i("TestCityDbMain02Fragment", "所有城市");
                for (ViewStateBean viewStateBean : (List<ViewStateBean>) fragment.regions) {
                    Log.e("TestCityDbMain02Fragment", "_---------------_");
                    Log.i("TestCityDbMain02Fragment", "getRegion_id:" + viewStateBean.getWidth());
                    Log.i("TestCityDbMain02Fragment", "getRegion_name_zh_hans:" + viewStateBean.getTitle());
                }

                fragment.adapter = new TestCountryCityAdapter(fragment.activity, fragment.regions, 2, fragment);
            }
            // 查询所有区县，isCountry=false[不选中]，isCity=false[不选中]，isDistrict=true[选中]
            else if (!fragment.isDefaultLevel && !fragment.isCountryOnly && fragment.isProvinceOnly) {// 查询所有地区
                // Both countryId and provinceId are required here. A non-numeric ID makes parseInt
                // throw, and the catch skips the message, so the handler never runs for that load.
                if (!TextUtils.isEmpty(fragment.countryId) && !TextUtils.isEmpty(fragment.provinceId)) {
                    fragment.regions = CityDao.listByCountryProvince(Integer.parseInt(fragment.countryId),
                            Integer.parseInt(fragment.provinceId), fragment.activity);
                }
                Log.i("TestCityDbMain02Fragment", "所有区县");
                for (ViewStateBean viewStateBean : (List<ViewStateBean>) fragment.regions) {
                    Log.e("TestCityDbMain02Fragment", "_---------------_");
                    Log.i("TestCityDbMain02Fragment", "getRegion_id:" + viewStateBean.getWidth());
                    Log.i("TestCityDbMain02Fragment", "getRegion_name_zh_hans:" + viewStateBean.getTitle());
                }

                fragment.adapter = new TestCountryCityAdapter(fragment.activity, fragment.regions, 3, fragment);
            }
            // 查询所有区县，isCountry=false[不选中]，isCity=false[不选中]，isDistrict=false[不选中]
            else if (!fragment.isDefaultLevel && !fragment.isCountryOnly && !fragment.isProvinceOnly) {// 查询所有地区
                if (!TextUtils.isEmpty(fragment.countryId) && !TextUtils.isEmpty(fragment.provinceId)) {
                    fragment.regions = CityDao.listByCountryProvince(Integer.parseInt(fragment.countryId),
                            Integer.parseInt(fragment.provinceId), fragment.activity);
                }
                Log.i("TestCityDbMain02Fragment", "所有区县");
                for (ViewStateBean viewStateBean : (List<ViewStateBean>) fragment.regions) {
                    Log.e("TestCityDbMain02Fragment", "_---------------_");
                    Log.i("TestCityDbMain02Fragment", "getRegion_id:" + viewStateBean.getWidth());
                    Log.i("TestCityDbMain02Fragment", "getRegion_name_zh_hans:" + viewStateBean.getTitle());
                }

                fragment.adapter = new TestCountryCityAdapter(fragment.activity, fragment.regions, 3, fragment);
            }

            // This is reached whenever no exception was thrown, even if no branch matched, so the
            // handler may attach an adapter from an earlier load.
            fragment.listener.sendEmptyMessage(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
