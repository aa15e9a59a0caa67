package com.kh.webike.android.view;

import android.view.View;

/**
 * A click on the attached view calls access$5000 on the detail view.
 */
final class DetailClickFavoriteListener implements View.OnClickListener {
    final ActivityMyDetailFragmentView outerView;
    DetailClickFavoriteListener(ActivityMyDetailFragmentView view0) {
        outerView = view0;
    }

    @Override
    public final void onClick(View v) {
        ActivityMyDetailFragmentView.access$5000(outerView);
    }
}
