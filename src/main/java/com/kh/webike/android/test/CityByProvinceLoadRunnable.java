/*
 * Queries the regions under one country and province pair, builds a new TestCityAdapter over them
 * and sends message 3, which is the district case in CityDbMainHandler.
 */
package com.kh.webike.android.test;

import com.kh.webike.android.database.CityDao;

/**
 * 加载地区数据的子线程
 */
final class CityByProvinceLoadRunnable implements Runnable {
    final TestCityDbMainFragment fragment;
    private final String countryId;
    private final String provinceId;

    CityByProvinceLoadRunnable(TestCityDbMainFragment fragment, String countryId, String provinceId) {
        this.fragment = fragment;
        this.countryId = countryId;
        this.provinceId = provinceId;
    }

    @Override
    public final void run() {
        // Both IDs are parsed as ints. If either parse or the query throws, the trace is printed
        // and message 3 is never sent.
        try {
            // 查询
            fragment.list = CityDao.listByCountryProvince(Integer.parseInt(countryId), Integer.parseInt(provinceId),
                    fragment.activity);
            fragment.adapter = new TestCityAdapter(fragment.activity, fragment.list);
            // 加入UI队列
            fragment.callback.sendEmptyMessage(3);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
