package com.kh.webike.android.fragment;

import android.view.View;

final class ParticipateSwitchOffClickListener implements View.OnClickListener {
    final ActivityMyParticipateFragment fragment;

    ParticipateSwitchOffClickListener(ActivityMyParticipateFragment f) {
        fragment = f;
    }

    @Override
    public final void onClick(View v) {
        // Runs updateHeadTabs with false, then shows the participate page, the mirror of the On listener.
        fragment.updateHeadTabs(false);
        fragment.showParticipatePage();
    }
}
