/*
 * Cancelling the dialog dismisses it first and then calls goBack on the plan view.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

final class PlanDialogCancelListener implements DialogInterface.OnCancelListener {

    final ActivityDetailPlanFragmentView planView;
    
    PlanDialogCancelListener(ActivityDetailPlanFragmentView view) {
        planView = view;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        planView.goBack();
    }
}
