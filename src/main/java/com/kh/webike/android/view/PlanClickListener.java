package com.kh.webike.android.view;

import android.view.View;

/**
 * A click starts picking a new plan track.
 */
final class PlanClickListener implements View.OnClickListener {

    final ActivityDetailPlanFragmentView planView;
    
    PlanClickListener(ActivityDetailPlanFragmentView view) {
        planView = view;
    }

    @Override
    public final void onClick(View v) {
        planView.pickNewTrack();
    }
}
