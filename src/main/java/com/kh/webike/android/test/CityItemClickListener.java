/*
 * Forwards a tap on a list item to the static TestCityDbMainFragment.showRegionDialog with the
 * tapped position. The parent, the view and the row id are not used.
 */
package com.kh.webike.android.test;

import android.view.View;
import android.widget.AdapterView;

final class CityItemClickListener implements AdapterView.OnItemClickListener {
    final TestCityDbMainFragment fragment;

    CityItemClickListener(TestCityDbMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        TestCityDbMainFragment.showRegionDialog(fragment, position);
    }
}
