/*
 * Prepares the plan-track file list: it points the owner's selectedPath at
 * StoragePaths.INPUT_PATH, resets fileList, fills it through scanDirectory when the folder has
 * entries, and creates the folder when it is missing. Message 1 on refreshHandler shows the list;
 * -1 reports an exception.
 */
package com.kh.webike.android.view;

import com.kh.webike.android.StoragePaths;

import java.io.File;
import java.util.ArrayList;

final class PlanTrackDirInitRunnable implements Runnable {
    final ActivityPlanTrackMapView owner;

    PlanTrackDirInitRunnable(ActivityPlanTrackMapView activityPlanTrackMapView) {
        this.owner = activityPlanTrackMapView;
    }

    @Override
    public final void run() {
        try {
            this.owner.selectedPath = StoragePaths.INPUT_PATH;
            File file = new File(this.owner.selectedPath);
            this.owner.fileList = new ArrayList();
            if (file.exists()) {
                File[] listFiles = file.listFiles();
                // An empty folder skips the scan, so the list shown stays empty.
                if (listFiles.length > 0) {
                    ActivityPlanTrackMapView.scanDirectory(this.owner, new File(this.owner.selectedPath));
                }
            } else {
                file.mkdirs();
            }
            this.owner.refreshHandler.sendEmptyMessage(1);
        } catch (Exception e) {
            e.printStackTrace();
            this.owner.refreshHandler.sendEmptyMessage(-1);
        }
    }
}
