/*
 * Lists all countries, wraps them in a new TestCityAdapter and sends message 1, which
 * CityDbMainHandler handles by attaching that adapter and setting isCountry. Failures are only
 * printed, so no message follows them.
 */
package com.kh.webike.android.test;

import com.kh.webike.android.database.CityDao;

/**
 * 加载默认地区的多线程
 */
final class CityLoadDefaultRunnable implements Runnable {
    final TestCityDbMainFragment fragment;

    CityLoadDefaultRunnable(TestCityDbMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        try {
            // 查询
            fragment.list = CityDao.listCountries(fragment.activity);
            fragment.adapter = new TestCityAdapter(fragment.activity, fragment.list);
            // 加入UI队列
            fragment.callback.sendEmptyMessage(1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
