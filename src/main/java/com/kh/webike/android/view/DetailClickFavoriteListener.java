package com.kh.webike.android.view;

import android.view.View;

/**
 * A click on the attached view calls showActivityTypeDialog on the detail view.
 */
final class DetailClickFavoriteListener implements View.OnClickListener {
    final ActivityMyDetailFragmentView outerView;
    DetailClickFavoriteListener(ActivityMyDetailFragmentView view0) {
        outerView = view0;
    }

    @Override
    public final void onClick(View v) {
        ActivityMyDetailFragmentView.showActivityTypeDialog(outerView);
    }
}
