package com.kh.webike.android.view;

import android.view.View;

/**
 * Forwards every click on the attached view to the detail view's closeView.
 */
final class DetailViewClickListener implements View.OnClickListener {
    final ActivityMyDetailFragmentView outerView;
    DetailViewClickListener(ActivityMyDetailFragmentView view0) {
        outerView = view0;
    }

    @Override
    public final void onClick(View v) {
        outerView.closeView();
    }
}
