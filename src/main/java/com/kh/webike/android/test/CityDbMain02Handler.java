/*
 * Handles message 1 from CountryCityLoadRunnable by filling the country, city and district labels
 * of TestCityDbMain02Fragment and then attaching the adapter that runnable built. The fragment is
 * held weakly, so a message that arrives after the fragment is collected does nothing. The labels
 * it changes depend on the same three flags the runnable used to pick its query, so both classes
 * must agree on those flag combinations.
 */
package com.kh.webike.android.test;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.kh.webike.android.bean.ViewStateBean;
import com.kh.webike.android.database.CityDao;

import java.lang.ref.WeakReference;

final class CityDbMain02Handler extends Handler {
    WeakReference fragmentRef = null;

    CityDbMain02Handler(TestCityDbMain02Fragment fragment) {
        fragmentRef = new WeakReference(fragment);
    }

    @Override
    public final void handleMessage(Message msg) {
        TestCityDbMain02Fragment fragment = (TestCityDbMain02Fragment) fragmentRef.get();
        super.handleMessage(msg);
        if (fragment == null) {
            return;
        }
        switch (msg.what) {
            case 1:
                Log.v("TestCityDbMain02Fragment", "线程完成");
                // 查询所有国家
                if (fragment.isDefaultLevel && !fragment.isCountryOnly && !fragment.isProvinceOnly) {
                    fragment.cityText.setText("");
                    fragment.countryText.setText("");
                    fragment.districtText.setText("");
                }
                // 查询所有城市
                else if (!fragment.isDefaultLevel && fragment.isCountryOnly && !fragment.isProvinceOnly) {
                    fragment.countryText.setText(fragment.regionName);
                    fragment.districtText.setText("");
                    fragment.cityText.setText("");
                }
                // 查询所有区县
                else if (!fragment.isDefaultLevel && !fragment.isCountryOnly && fragment.isProvinceOnly) {
                    // The country label is filled lazily. The country is looked up by countryId
                    // only when the label is empty, so a title already shown from an earlier pick
                    // is kept.
                    if (TextUtils.isEmpty(fragment.countryText.getText().toString().trim())) {
                        ViewStateBean countryBean = CityDao.findCountry(Integer.parseInt(fragment.countryId),
                                fragment.activity);
                        fragment.countryText.setText(countryBean.getTitle());
                    }
                    fragment.cityText.setText(fragment.regionName);
                    fragment.districtText.setText("");
                }
                // 查询所有区县
                else if (!fragment.isDefaultLevel && !fragment.isCountryOnly && !fragment.isProvinceOnly) {
                    if (TextUtils.isEmpty(fragment.countryText.getText().toString().trim())) {
                        ViewStateBean countryBean = CityDao.findCountry(Integer.parseInt(fragment.countryId),
                                fragment.activity);
                        fragment.countryText.setText(countryBean.getTitle());
                    }
                    // The city label follows the same lazy rule and is looked up by countryId and
                    // provinceId through findProvince.
                    if (TextUtils.isEmpty(fragment.cityText.getText().toString().trim())) {
                        ViewStateBean cityBean = CityDao.findProvince(Integer.parseInt(fragment.countryId),
                                Integer.parseInt(fragment.provinceId), fragment.activity);
                        fragment.cityText.setText(cityBean.getTitle());
                    }
                    fragment.districtText.setText(fragment.regionName);
                }
                // The adapter is set in every case, including when no flag combination matched and
                // the labels were left unchanged.
                fragment.listView.setAdapter(fragment.adapter);
                break;
        }
    }
}
