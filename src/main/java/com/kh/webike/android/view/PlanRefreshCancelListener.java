package com.kh.webike.android.view;

import android.content.DialogInterface;

/**
 * Cancelling the refresh dialog still returns to the list, the same as pressing a button.
 */
final class PlanRefreshCancelListener implements DialogInterface.OnCancelListener {

    final ActivityDetailPlanFragmentView planView;
    
    PlanRefreshCancelListener(ActivityDetailPlanFragmentView view) {
        planView = view;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        ActivityDetailPlanFragmentView.backToList(planView);
    }
}
