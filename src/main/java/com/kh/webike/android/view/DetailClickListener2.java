package com.kh.webike.android.view;

import android.view.View;

final class DetailClickListener2 implements View.OnClickListener {
    final ActivityDetailFragmentView2 detailView;

    DetailClickListener2(ActivityDetailFragmentView2 view) {
        detailView = view;
    }

    /**
     * Branch order matters: the closed state is checked first, so activityBean only chooses
     * between the last two actions.
     */
    public final void onClick(View arg0) {

        if (detailView.hasError) {
            ActivityDetailFragmentView2.showActivityClosedAlert(detailView);
        } else if (detailView.activityBean != null) {
            ActivityDetailFragmentView2.showActivityInfo(detailView);
        } else {
            ActivityDetailFragmentView2.showInputErrorAlert(detailView);
        }
    }
}
