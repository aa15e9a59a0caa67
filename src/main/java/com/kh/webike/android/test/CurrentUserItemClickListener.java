/*
 * Passes a tap on a list row to TestCurrentUserDbMainFragment.showUserDetail with that row's
 * position. The parent, view and id arguments are not read.
 */
package com.kh.webike.android.test;

import android.view.View;
import android.widget.AdapterView;

final class CurrentUserItemClickListener implements AdapterView.OnItemClickListener {
    final TestCurrentUserDbMainFragment fragment;

    CurrentUserItemClickListener(TestCurrentUserDbMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        TestCurrentUserDbMainFragment.showUserDetail(fragment, position);
    }
}
