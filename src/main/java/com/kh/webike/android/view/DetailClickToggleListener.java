package com.kh.webike.android.view;

import android.view.View;

/**
 * A click on the attached view calls showRegionDialog on the detail view.
 */
final class DetailClickToggleListener implements View.OnClickListener {
    final ActivityMyDetailFragmentView outerView;
    DetailClickToggleListener(ActivityMyDetailFragmentView view0) {
        outerView = view0;
    }

    @Override
    public final void onClick(View v) {
        ActivityMyDetailFragmentView.showRegionDialog(outerView);
    }
}
