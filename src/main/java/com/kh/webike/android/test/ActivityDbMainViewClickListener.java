package com.kh.webike.android.test;

import android.view.View;

/**
 * Closes the view on any click on the bound view.
 */
final class ActivityDbMainViewClickListener implements View.OnClickListener {
    final TestActivityDbMainView view;

    ActivityDbMainViewClickListener(TestActivityDbMainView view) {
        this.view = view;
    }

    // Event
    @Override
    public final void onClick(View v) {
        TestActivityDbMainView.closeView(view);
    }
}
