/*
 * Applies the result of a region query to TestCityDbMainFragment after a loader runnable has set
 * fragment.list and fragment.adapter and sent a code. The codes are 0 from CityLoadAllRunnable
 * paging, 1 from CityLoadDefaultRunnable countries, 2 from CityByCountryLoadRunnable and 3 from
 * CityByProvinceLoadRunnable. Each case hides the progress bar, records the level in isCountry and
 * isCity, clears list and shows the list view. The fragment is referenced weakly, so late messages
 * are dropped.
 */
package com.kh.webike.android.test;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import java.lang.ref.WeakReference;

final class CityDbMainHandler extends Handler {
    WeakReference fragmentRef = null;

    CityDbMainHandler(TestCityDbMainFragment fragment) {
        fragmentRef = new WeakReference(fragment);
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        TestCityDbMainFragment fragment = (TestCityDbMainFragment) fragmentRef.get();
        if (fragment == null) {
            return;
        }
        switch (msg.what) {
            case 0: // 分页加载
                if (fragment.progressBar.getVisibility() == View.VISIBLE) {
                    fragment.progressBar.setVisibility(View.GONE);
                }
                fragment.isCountry = false;
                fragment.isCity = false;
                // 第一页设置适配器，之后的页追加数据
                if (fragment.page == 0) {
                    fragment.listView.setAdapter(fragment.adapter);
                } else if (fragment.page > 0) {
                    fragment.adapter.addItems(fragment.list);
                }
                // list only carries one batch from the runnable to this handler, and it is cleared
                // once the batch has been used.
                fragment.list = null;
                fragment.listView.setVisibility(View.VISIBLE);
                break;
            case 1: // 查询所有国家
                if (fragment.progressBar.getVisibility() == View.VISIBLE) {
                    fragment.progressBar.setVisibility(View.GONE);
                }
                fragment.isCountry = true;
                fragment.isCity = false;
                fragment.listView.setAdapter(fragment.adapter);
                fragment.list = null;
                fragment.listView.setVisibility(View.VISIBLE);
                break;
            case 2: // 查询所有城市
                if (fragment.progressBar.getVisibility() == View.VISIBLE) {
                    fragment.progressBar.setVisibility(View.GONE);
                }
                fragment.isCountry = false;
                fragment.isCity = true;
                fragment.listView.setAdapter(fragment.adapter);
                fragment.list = null;
                fragment.listView.setVisibility(View.VISIBLE);
                break;
            case 3: // 查询所有区县
                if (fragment.progressBar.getVisibility() == View.VISIBLE) {
                    fragment.progressBar.setVisibility(View.GONE);
                }
                fragment.isCountry = false;
                fragment.isCity = false;
                fragment.listView.setAdapter(fragment.adapter);
                fragment.list = null;
                fragment.listView.setVisibility(View.VISIBLE);
                break;
            default:
                break;
        }
    }
}
