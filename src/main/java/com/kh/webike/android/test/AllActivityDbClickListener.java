/*
 * Sends every click on its view to TestAllActivityDbMainFragment.goBack, passing the fragment
 * given at construction.
 */
package com.kh.webike.android.test;

import android.view.View;

final class AllActivityDbClickListener implements View.OnClickListener {
    final TestAllActivityDbMainFragment fragment;

    AllActivityDbClickListener(TestAllActivityDbMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        TestAllActivityDbMainFragment.goBack(this.fragment);
    }
}
