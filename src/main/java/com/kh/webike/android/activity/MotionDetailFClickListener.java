package com.kh.webike.android.activity;

import android.view.View;

/**
 * Every click calls activity.navigateToMain(); the clicked view is not used.
 */
final class MotionDetailFClickListener implements View.OnClickListener
{
    final MotionRecordsDetailActivity activity;

    MotionDetailFClickListener(MotionRecordsDetailActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClick(View v)
    {
        activity.navigateToMain();
    }
}
