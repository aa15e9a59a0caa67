/*
 * Cancel handler for the plan-track result dialog: closing it with back or an outside touch
 * dismisses it and calls onUploadFinished, just as the OK listener does.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

final class PlanTrackMapCancelListener implements DialogInterface.OnCancelListener {
    final ActivityPlanTrackMapView owner;

    PlanTrackMapCancelListener(ActivityPlanTrackMapView activityPlanTrackMapView) {
        this.owner = activityPlanTrackMapView;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        dialog.dismiss();
        ActivityPlanTrackMapView.onUploadFinished(this.owner);
    }
}
