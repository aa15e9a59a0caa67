package com.kh.webike.android.view;

import android.view.View;

/**
 * A click on the attached view calls showCloseActivityConfirm on the detail view.
 */
final class DetailClickSyncListener implements View.OnClickListener {
    final ActivityMyDetailFragmentView outerView;
    DetailClickSyncListener(ActivityMyDetailFragmentView view0) {
        outerView = view0;
    }

    @Override
    public final void onClick(View v) {
        ActivityMyDetailFragmentView.showCloseActivityConfirm(outerView);
    }
}
