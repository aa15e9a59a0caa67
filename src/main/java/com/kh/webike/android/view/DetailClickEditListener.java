package com.kh.webike.android.view;

import android.view.View;

/**
 * A click on the attached view calls openTimeEditor on the detail view.
 */
final class DetailClickEditListener implements View.OnClickListener {
    final ActivityMyDetailFragmentView outerView;
    DetailClickEditListener(ActivityMyDetailFragmentView view0) {
        outerView = view0;
    }

    @Override
    public final void onClick(View v) {
        ActivityMyDetailFragmentView.openTimeEditor(outerView);
    }
}
