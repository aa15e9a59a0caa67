package com.kh.webike.android.test;

import android.view.View;

final class AcceptGpsDbClickListener implements View.OnClickListener {
    final TestAcceptGpsDbMainFragment fragment;

    AcceptGpsDbClickListener(TestAcceptGpsDbMainFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * The clicked view is ignored. Every attached view runs the same static goBack.
     */
    @Override
    public final void onClick(View v) {
        TestAcceptGpsDbMainFragment.goBack(fragment);
    }
}
