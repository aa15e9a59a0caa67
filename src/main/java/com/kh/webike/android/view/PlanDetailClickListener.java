/*
 * Every click on the view it is attached to calls goBack on the plan view it was built with.
 */
package com.kh.webike.android.view;

import android.view.View;

final class PlanDetailClickListener implements View.OnClickListener {

    final ActivityDetailPlanFragmentView planView;
    
    PlanDetailClickListener(ActivityDetailPlanFragmentView view) {
        planView = view;
    }

    @Override
    public final void onClick(View v) {
        planView.goBack();
    }
}
