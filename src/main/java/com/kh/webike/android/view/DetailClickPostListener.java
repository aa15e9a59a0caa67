package com.kh.webike.android.view;

import android.view.View;

/**
 * A click on the attached view calls showJoinTypeModifyView on the detail view.
 */
final class DetailClickPostListener implements View.OnClickListener {
    final ActivityMyDetailFragmentView outerView;
    DetailClickPostListener(ActivityMyDetailFragmentView view0) {
        outerView = view0;
    }

    @Override
    public final void onClick(View v) {
        ActivityMyDetailFragmentView.showJoinTypeModifyView(outerView);
    }
}
