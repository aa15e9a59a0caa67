package com.kh.webike.android.fragment;

import android.view.View;

final class ParticipateSwitchOnClickListener implements View.OnClickListener {
    final ActivityMyParticipateFragment fragment;

    ParticipateSwitchOnClickListener(ActivityMyParticipateFragment f) {
        fragment = f;
    }

    @Override
    public final void onClick(View v) {
        // Runs updateHeadTabs with true before access$5300.
        fragment.updateHeadTabs(true);
        ActivityMyParticipateFragment.access$5300(fragment);
    }
}
