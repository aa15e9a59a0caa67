package com.kh.webike.android.view;

import android.view.View;

/**
 * With an activityBean present, a click confirms the plan track; without one, it lets the user
 * choose a track.
 */
final class PlanEditClickListener implements View.OnClickListener {

    final ActivityDetailPlanFragmentView planView;
    
    PlanEditClickListener(ActivityDetailPlanFragmentView view) {
        planView = view;
    }

    @Override
    public final void onClick(View v) {
        if (planView.activityBean != null) {
            planView.confirmPlanTrack();
        } else {
            planView.choosePlanTrack();
        }
    }
}
