/*
 * Each click passes the plan view to its static showQuitConfirmDialog; the listener holds no state
 * other than that view.
 */
package com.kh.webike.android.view;

import android.view.View;

/**
 * A click on quit asks for confirmation first.
 */
final class PlanClickListener implements View.OnClickListener {

    final ActivityDetailPlanFragmentView planView;
    
    PlanClickListener(ActivityDetailPlanFragmentView view) {
        planView = view;
    }

    @Override
    public final void onClick(View v) {
        ActivityDetailPlanFragmentView.showQuitConfirmDialog(planView);
    }
}
