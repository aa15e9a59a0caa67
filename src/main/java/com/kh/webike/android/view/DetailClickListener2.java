package com.kh.webike.android.view;

import android.view.View;

final class DetailClickListener2 implements View.OnClickListener {
    final ActivityDetailFragmentView2 detailView;

    DetailClickListener2(ActivityDetailFragmentView2 view) {
        detailView = view;
    }

    /**
     * Branch order matters: the joined state is checked first, so activityInfo only chooses
     * between the last two actions.
     */
    public final void onClick(View arg0) {

        if (detailView.isJoined) {
            ActivityDetailFragmentView2.access$5300(detailView);
        } else if (detailView.activityInfo != null) {
            ActivityDetailFragmentView2.access$2700(detailView);
        } else {
            ActivityDetailFragmentView2.access$6000(detailView);
        }
    }
}
