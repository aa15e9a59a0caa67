package com.kh.webike.android.view;

import android.content.DialogInterface;

/**
 * Cancelling the refresh dialog still reloads the plan track, the same as pressing a button.
 */
final class PlanRefreshCancelListener implements DialogInterface.OnCancelListener {

    final ActivityDetailPlanFragmentView planView;
    
    PlanRefreshCancelListener(ActivityDetailPlanFragmentView view) {
        planView = view;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        planView.reloadPlanTrack();
    }
}
