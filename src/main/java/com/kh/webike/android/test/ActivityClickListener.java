package com.kh.webike.android.test;

import android.view.View;

/**
 * Any click triggers the fragment's refresh.
 */
final class ActivityClickListener implements View.OnClickListener {

    final TestActivityDbMainFragment fragment;

    ActivityClickListener(TestActivityDbMainFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        fragment.refresh();
    }

}
