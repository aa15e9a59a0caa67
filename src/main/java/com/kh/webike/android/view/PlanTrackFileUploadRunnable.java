/*
 * Uploads a chosen track file for the owner's activity on a background thread. The file extension
 * selects the planTrackType code on activityBean, then MessageApi.buildEditActivityParams with
 * mode 3 sends the edit and returns a result map. Only a result of "1" sends message 2 to
 * refreshHandler; a missing file, an unknown extension, a null or failing result, or any exception
 * sends -2.
 */
package com.kh.webike.android.view;

import android.text.TextUtils;

import com.kh.webike.android.message.MessageApi;

import java.io.File;
import java.util.Map;

final class PlanTrackFileUploadRunnable implements Runnable {
    final ActivityPlanTrackMapView owner;
    private final String filePath;

    PlanTrackFileUploadRunnable(ActivityPlanTrackMapView activityPlanTrackMapView, String str) {
        this.owner = activityPlanTrackMapView;
        this.filePath = str;
    }

    @Override
    public final void run() {
        try {
            File file = new File(this.filePath);
            if (file.exists()) {
                String name = file.getName();
                // the file type code is chosen by the extension
                if (name.endsWith(".chg") || name.endsWith(".CHG")) {
                    this.owner.activityBean.setPlanTrackType("2");
                } else if (name.endsWith(".chz") || name.endsWith(".CHZ")) {
                    this.owner.activityBean.setPlanTrackType("3");
                } else if (name.endsWith(".gpx") || name.endsWith(".GPX")) {
                    this.owner.activityBean.setPlanTrackType("6");
                } else if (name.endsWith(".kml") || name.endsWith(".KML")) {
                    this.owner.activityBean.setPlanTrackType("4");
                } else if (name.endsWith(".kmz") || name.endsWith(".KMZ")) {
                    this.owner.activityBean.setPlanTrackType("5");
                } else {
                    this.owner.refreshHandler.sendEmptyMessage(-2);
                    // Returning here skips the request, so an unsupported file is never sent.
                    return;
                }
                Map buildEditActivityParams = MessageApi.buildEditActivityParams(this.owner.activity, this.owner.activityBean, 3);
                if (buildEditActivityParams != null) {
                    // String.valueOf turns a missing result key into the text "null", which fails
                    // the "1" check and ends in -2.
                    String valueOf = String.valueOf(buildEditActivityParams.get("result"));
                    if (TextUtils.isEmpty(valueOf)) {
                        this.owner.refreshHandler.sendEmptyMessage(-2);
                    } else if ("1".equals(valueOf)) {
                        this.owner.refreshHandler.sendEmptyMessage(2);
                    } else {
                        this.owner.refreshHandler.sendEmptyMessage(-2);
                    }
                } else {
                    this.owner.refreshHandler.sendEmptyMessage(-2);
                }
            } else {
                this.owner.refreshHandler.sendEmptyMessage(-2);
            }
        } catch (Exception e) {
            e.printStackTrace();
            this.owner.refreshHandler.sendEmptyMessage(-2);
        }
    }
}
