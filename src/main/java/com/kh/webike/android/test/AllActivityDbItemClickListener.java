/*
 * Passes the tapped row's position to TestAllActivityDbMainFragment.queryItem for its fragment.
 * The row's view and row id are not used.
 */
package com.kh.webike.android.test;

import android.view.View;
import android.widget.AdapterView;

final class AllActivityDbItemClickListener implements AdapterView.OnItemClickListener {
    final TestAllActivityDbMainFragment fragment;

    AllActivityDbItemClickListener(TestAllActivityDbMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> list, View view, int position, long id) {
        TestAllActivityDbMainFragment.queryItem(this.fragment, position);
    }

}
