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
            this.owner.trackDirPath = StoragePaths.INPUT_PATH;
            File file = new File(this.owner.trackDirPath);
            this.owner.trackFiles = new ArrayList();
            if (file.exists()) {
                File[] listFiles = file.listFiles();
                if (listFiles.length > 0) {
                    this.owner.scanFiles(new File(this.owner.trackDirPath));
                }
            } else {
                file.mkdirs();
            }
            this.owner.handler.sendEmptyMessage(1);
        } catch (Exception e) {
            e.printStackTrace();
            this.owner.handler.sendEmptyMessage(-1);
        }
    }
}
