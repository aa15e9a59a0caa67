/*
 * Delivers background results for the plan-track map view on the handler's thread, and drops them
 * once the view is gone. Codes 1 and -1 from the directory scan both show the file list. Code 2
 * from the upload closes the progress dialog and shows the success dialog. Code -2 resets the
 * bean's track type and map bytes before showing the error dialog.
 */
package com.kh.webike.android.view;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.kh.webike.android.util.DialogUtils;

import java.lang.ref.WeakReference;

final class PlanTrackMapHandler extends Handler {
    WeakReference<ActivityPlanTrackMapView> ownerRef = null;

    PlanTrackMapHandler(ActivityPlanTrackMapView activityPlanTrackMapView) {
        this.ownerRef = new WeakReference(activityPlanTrackMapView);
    }

    @Override
    public final void handleMessage(Message msg) {
        // The weak reference lets the view be collected while messages are still queued, and a
        // collected view makes every message a no-op.
        ActivityPlanTrackMapView activityPlanTrackMapView = (ActivityPlanTrackMapView) this.ownerRef.get();
        super.handleMessage(msg);
        if (activityPlanTrackMapView == null) {
            return;
        }
        switch (msg.what) {
            case -2: {
                Activity activity = activityPlanTrackMapView.activity;
                DialogUtils.dismissProgressDialog();
                // The reset to "0" undoes the type that the upload job set from the file
                // extension, so a failed upload leaves no track type behind.
                activityPlanTrackMapView.activityBean.setPlanTrackType("0");
                activityPlanTrackMapView.activityBean.setMapBytes((byte[]) null);
                ActivityPlanTrackMapView.showUploadErrorDialog(activityPlanTrackMapView);
                return;
            }
            case -1:
            case 1:
                ActivityPlanTrackMapView.showFileList(activityPlanTrackMapView);
                return;
            case 2: {
                Activity activity = activityPlanTrackMapView.activity;
                DialogUtils.dismissProgressDialog();
                ActivityPlanTrackMapView.showUploadSuccessDialog(activityPlanTrackMapView);
                return;
            }
            default:
                return;
        }
    }
}
