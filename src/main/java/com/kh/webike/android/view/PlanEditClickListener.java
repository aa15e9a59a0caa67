package com.kh.webike.android.view;

import android.view.View;

/**
 * With an activityBean present, a click opens the plan track on the map; without one, it shows the
 * input error.
 */
final class PlanEditClickListener implements View.OnClickListener {

    final ActivityDetailPlanFragmentView planView;
    
    PlanEditClickListener(ActivityDetailPlanFragmentView view) {
        planView = view;
    }

    @Override
    public final void onClick(View v) {
        if (planView.activityBean != null) {
            ActivityDetailPlanFragmentView.openUserPosition(planView);
        } else {
            ActivityDetailPlanFragmentView.showInputErrorDialog(planView);
        }
    }
}
