package com.kh.webike.android.test;

import android.view.View;

/**
 * Sends any click on the bound view to the view's refresh handler.
 */
final class ActivityDbMainViewClickListener implements View.OnClickListener {
    final TestActivityDbMainView view;

    ActivityDbMainViewClickListener(TestActivityDbMainView view) {
        this.view = view;
    }

    // Event
    @Override
    public final void onClick(View v) {
        TestActivityDbMainView.handleRefreshClick(view);
    }
}
