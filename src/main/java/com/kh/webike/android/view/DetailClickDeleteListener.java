package com.kh.webike.android.view;

import android.view.View;

/**
 * A click on the attached view calls openDescriptionEditor on the detail view.
 */
final class DetailClickDeleteListener implements View.OnClickListener {
    final ActivityMyDetailFragmentView outerView;
    DetailClickDeleteListener(ActivityMyDetailFragmentView view0) {
        outerView = view0;
    }

    @Override
    public final void onClick(View v) {
        ActivityMyDetailFragmentView.openDescriptionEditor(outerView);
    }
}
