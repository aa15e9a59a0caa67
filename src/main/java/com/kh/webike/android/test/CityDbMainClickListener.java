/*
 * Ignores which view was clicked and passes the stored fragment to the static
 * TestCityDbMainFragment.backToDbMain.
 */
package com.kh.webike.android.test;

import android.view.View;

final class CityDbMainClickListener implements View.OnClickListener {
    final TestCityDbMainFragment fragment;

    CityDbMainClickListener(TestCityDbMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        TestCityDbMainFragment.backToDbMain(fragment);
    }
}
