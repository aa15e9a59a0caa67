/*
 * Every button of the dialog, whatever its which value, dismisses the dialog and then calls goBack
 * on the plan view.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

final class PlanDialogClickListener implements DialogInterface.OnClickListener {

    final ActivityDetailPlanFragmentView planView;
    
    PlanDialogClickListener(ActivityDetailPlanFragmentView view) {
        planView = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        planView.goBack();
    }

}
