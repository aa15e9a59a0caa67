/*
 * OK handler for the plan-track result dialog: it dismisses the dialog and calls onUploadFinished,
 * the same steps the cancel listener takes.
 */
package com.kh.webike.android.view;

import android.content.DialogInterface;

final class PlanTrackMapOkListener implements DialogInterface.OnClickListener {
    final ActivityPlanTrackMapView owner;

    PlanTrackMapOkListener(ActivityPlanTrackMapView activityPlanTrackMapView) {
        this.owner = activityPlanTrackMapView;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        ActivityPlanTrackMapView.onUploadFinished(this.owner);
    }
}
