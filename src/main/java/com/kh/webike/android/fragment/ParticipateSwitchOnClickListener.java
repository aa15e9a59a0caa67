package com.kh.webike.android.fragment;

import android.view.View;

final class ParticipateSwitchOnClickListener implements View.OnClickListener {
    final ActivityMyParticipateFragment fragment;

    ParticipateSwitchOnClickListener(ActivityMyParticipateFragment f) {
        fragment = f;
    }

    @Override
    public final void onClick(View v) {
        // Runs updateHeadTabs with true, then switches to the channel page.
        fragment.updateHeadTabs(true);
        fragment.showChannelPage();
    }
}
