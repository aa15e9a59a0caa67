package com.kh.webike.android.test;

import android.view.View;

/**
 * Any click goes back to the database list screen.
 */
final class ActivityClickListener implements View.OnClickListener {

    final TestActivityDbMainFragment fragment;

    ActivityClickListener(TestActivityDbMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        TestActivityDbMainFragment.goBack(fragment);
    }

}
