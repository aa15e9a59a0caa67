package com.kh.webike.android.view;

import android.view.View;

/**
 * A click on the attached view calls openPlanEditor on the detail view.
 */
final class DetailClickRefreshListener implements View.OnClickListener {
    final ActivityMyDetailFragmentView outerView;
    DetailClickRefreshListener(ActivityMyDetailFragmentView view0) {
        outerView = view0;
    }

    @Override
    public final void onClick(View v) {
        ActivityMyDetailFragmentView.openPlanEditor(outerView);
    }
}
