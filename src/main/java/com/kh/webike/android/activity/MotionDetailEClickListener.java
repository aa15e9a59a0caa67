package com.kh.webike.android.activity;

import android.view.View;

/**
 * Every click calls activity.openTrackResultMap(); the clicked view is not used.
 */
final class MotionDetailEClickListener implements View.OnClickListener
{
    final MotionRecordsDetailActivity activity;

    MotionDetailEClickListener(MotionRecordsDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.openTrackResultMap();
    }
}
