/*
 * Loads one page of regions for fragment.page and sends message 0. A new TestCityAdapter is built
 * only for page 0, because CityDbMainHandler appends later pages to the existing adapter.
 */
package com.kh.webike.android.test;

import com.kh.webike.android.database.CityDao;

/**
 * 分页加载地区的子线程
 */
final class CityLoadAllRunnable implements Runnable {
    final TestCityDbMainFragment fragment;

    CityLoadAllRunnable(TestCityDbMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        try {
            // 查询
            fragment.list = CityDao.listPage(fragment.page, fragment.activity);
            if (fragment.page == 0) {
                fragment.adapter = new TestCityAdapter(fragment.activity, fragment.list);
            }
            fragment.callback.sendEmptyMessage(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
