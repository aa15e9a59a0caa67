/*
 * Loads the provinces of one country into the fragment's shared list, wraps them in a new
 * TestCityAdapter and sends message 2, which CityDbMainHandler handles as the city result.
 */
package com.kh.webike.android.test;

import com.kh.webike.android.database.CityDao;

/**
 * 加载地区数据的子线程
 */
final class CityByCountryLoadRunnable implements Runnable {
    final TestCityDbMainFragment fragment;
    private final String countryId;

    CityByCountryLoadRunnable(TestCityDbMainFragment fragment, String countryId) {
        this.fragment = fragment;
        this.countryId = countryId;
    }

    @Override
    public final void run() {
        // If countryId is not numeric, parseInt throws and only the trace is printed, so no
        // message is sent.
        try {
            // 查询
            fragment.list = CityDao.listProvinces(Integer.parseInt(countryId), fragment.activity);
            fragment.adapter = new TestCityAdapter(fragment.activity, fragment.list);
            // 加入UI队列
            fragment.callback.sendEmptyMessage(2);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
