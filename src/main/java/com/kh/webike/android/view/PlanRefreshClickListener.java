package com.kh.webike.android.view;

import android.content.DialogInterface;

/**
 * Any button of the refresh dialog dismisses it and returns to the list.
 */
final class PlanRefreshClickListener implements DialogInterface.OnClickListener {

    final ActivityDetailPlanFragmentView planView;
    
    PlanRefreshClickListener(ActivityDetailPlanFragmentView view) {
        planView = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ActivityDetailPlanFragmentView.backToList(planView);
    }
    

}
