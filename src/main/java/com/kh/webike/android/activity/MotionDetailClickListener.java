package com.kh.webike.android.activity;

import android.view.View;

/**
 * Every click calls activity.showShareDialog(); the clicked view is not used.
 */
final class MotionDetailClickListener implements View.OnClickListener
{
    final MotionRecordsDetailActivity activity;

    MotionDetailClickListener(MotionRecordsDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.showShareDialog();
    }
}
