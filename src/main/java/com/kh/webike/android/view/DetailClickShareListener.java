package com.kh.webike.android.view;

import android.view.View;

/**
 * A click on the attached view calls handleTrackFile on the detail view.
 */
final class DetailClickShareListener implements View.OnClickListener {
    final ActivityMyDetailFragmentView outerView;
    DetailClickShareListener(ActivityMyDetailFragmentView view0) {
        outerView = view0;
    }

    @Override
    public final void onClick(View v) {
        ActivityMyDetailFragmentView.handleTrackFile(outerView);
    }
}
