package com.kh.webike.android.view;

import android.view.View;

/**
 * A click on the attached view calls saveActivity on the detail view.
 */
final class DetailClickSaveListener implements View.OnClickListener {
    final ActivityMyDetailFragmentView outerView;
    DetailClickSaveListener(ActivityMyDetailFragmentView view0) {
        outerView = view0;
    }

    @Override
    public final void onClick(View v) {
        ActivityMyDetailFragmentView.saveActivity(outerView);
    }
}
