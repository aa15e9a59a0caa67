/*
 * Forwards a tap on a list row to TestActivityDbMainFragment.showActivity with the row's position;
 * the view and id passed in are not used.
 */
package com.kh.webike.android.test;

import android.view.View;
import android.widget.AdapterView;

final class ActivityItemClickListener implements AdapterView.OnItemClickListener {

    final TestActivityDbMainFragment fragment;

    ActivityItemClickListener(TestActivityDbMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        TestActivityDbMainFragment.showActivity(fragment, position);
    }

}
