package com.kh.webike.android.view;

import android.content.DialogInterface;
import android.text.TextUtils;

final class PlanConfirmClickListener implements DialogInterface.OnClickListener {

    final ActivityDetailPlanFragmentView planView;
    
    PlanConfirmClickListener(ActivityDetailPlanFragmentView view) {
        planView = view;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // The quit runs only when the local type is set and is not "1"; otherwise the
        // dialog just closes. activityBean must be non-null here.
        if (!TextUtils.isEmpty(planView.activityBean.getLocalType()) && !planView.activityBean.getLocalType().equals("1")) {
            ActivityDetailPlanFragmentView.quitActivity(planView);
        }
    }
}
